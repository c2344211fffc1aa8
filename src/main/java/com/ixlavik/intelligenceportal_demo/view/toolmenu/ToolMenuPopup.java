package com.ixlavik.intelligenceportal_demo.view.toolmenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.pronunciation.PronunciationActivity;
import com.ixlavik.zxing.client.android.CaptureActivity;

/**
 * 主页中间按钮弹出的工具菜单: 扫一扫(结果以1234交回主页)和语音助手
 */
public class ToolMenuPopup extends PopupWindow {
	/** 扫码的请求码, 主页的onActivityResult据此发出2989 */
	public static final int REQUEST_SCAN = 1234;

	private final Activity activity;
	private final LinearLayout menu;

	public ToolMenuPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.HORIZONTAL);
		menu.setBackgroundColor(Color.WHITE);
		addItem("扫一扫", v -> {
			dismiss();
			activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_SCAN);
		});
		addItem("语音助手", v -> {
			dismiss();
			activity.startActivity(new Intent(activity, PronunciationActivity.class));
		});
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void addItem(String title, View.OnClickListener listener) {
		TextView item = new TextView(activity);
		item.setText(title);
		item.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		item.setTextSize(16);
		item.setGravity(Gravity.CENTER);
		item.setPadding(0, 40, 0, 40);
		item.setOnClickListener(listener);
		menu.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	/** 在anchor上方弹出, 淡入 */
	public void showAnimated(View anchor) {
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(200);
		menu.startAnimation(fade);
		showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
	}
}
