package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.view.View;

/**
 * 输入框的位置变化后, 保持它在键盘上方
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
	final KeyboardController controller;

	LayoutChangeListener(KeyboardController controller) {
		this.controller = controller;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (top != oldTop && controller.keyboardView.getVisibility() == View.VISIBLE) {
			controller.scrollEditTextAboveKeyboard(controller.currentEditText);
		}
	}
}
