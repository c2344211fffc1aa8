package com.ixlavik.intelligenceportal.activity.city.newreservation.until;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 可以左滑的一行: 左滑时在行尾露出操作按钮(设为默认、编辑、删除), 右滑或shrink时收起。
 * setChange给出露出的按钮个数, 从删除往前数: 3个全部, 2个不含设为默认, 0个不能滑开。
 */
public class SlideView extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_ON = 2;

	/** 行滑开或收起时通知 */
	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private static final int[] BUTTONS = { R.id.imgdel, R.id.imgedit, R.id.imgset };
	private OnSlideListener onSlideListener;
	private int change = BUTTONS.length;
	private boolean open;

	public SlideView(Context context) {
		super(context);
	}

	public void setContentView(View view) {
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		shrink();
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	public void setChange(int change) {
		this.change = change;
		showButtons();
	}

	/** 滑开, 露出操作按钮 */
	void open() {
		if (change > 0) {
			open = true;
			showButtons();
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, SLIDE_STATUS_ON);
			}
		}
	}

	/** 收起 */
	public void shrink() {
		boolean wasOpen = open;
		open = false;
		showButtons();
		if (wasOpen && onSlideListener != null) {
			onSlideListener.onSlide(this, SLIDE_STATUS_OFF);
		}
	}

	private void showButtons() {
		for (int i = 0; i < BUTTONS.length; i++) {
			View button = findViewById(BUTTONS[i]);
			if (button != null) {
				button.setVisibility(open && i < change ? View.VISIBLE : View.GONE);
			}
		}
	}
}
