package com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 提示框: 一段提示和一个或两个按钮, 铺满屏幕的半透明弹出窗口; 由调用者显示和关闭
 */
public class TipPopuWindow {
	private static TipPopuWindow instance;

	public static TipPopuWindow getInstance() {
		if (instance == null) {
			instance = new TipPopuWindow();
		}
		return instance;
	}

	/** 一个按钮的提示框 */
	public PopupWindow TipOnePopuWindow(Context context, String text, String btnText,
			View.OnClickListener listener) {
		return TipTwoPopuWindow(context, text, btnText, null, listener, null);
	}

	/** 两个按钮的提示框; 第二个按钮的文字为null时只有一个按钮 */
	public PopupWindow TipTwoPopuWindow(Context context, String text, String leftText,
			String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.reservation_tip_popup, null);
		((TextView) view.findViewById(R.id.tip_text)).setText(text);
		Button left = (Button) view.findViewById(R.id.tip_left);
		left.setText(leftText);
		left.setOnClickListener(leftListener);
		Button right = (Button) view.findViewById(R.id.tip_right);
		if (rightText == null) {
			right.setVisibility(View.GONE);
		} else {
			right.setText(rightText);
			right.setOnClickListener(rightListener);
		}
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0x80000000));
		return popup;
	}
}
