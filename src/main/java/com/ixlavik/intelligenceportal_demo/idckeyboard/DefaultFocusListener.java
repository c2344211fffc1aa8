package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.view.View;

/**
 * 输入框失去焦点时收起键盘
 */
final class DefaultFocusListener implements View.OnFocusChangeListener {
	final KeyboardController controller;

	DefaultFocusListener(KeyboardController controller) {
		this.controller = controller;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			controller.hideKeyboard(false);
		}
	}
}
