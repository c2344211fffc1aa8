package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.view.View;
import android.widget.EditText;

/**
 * 键盘所绑的输入框失去焦点时收起键盘(带动画)
 */
final class EditTextFocusListener implements View.OnFocusChangeListener {
	final KeyboardController controller;
	final EditText editText;

	EditTextFocusListener(KeyboardController controller, EditText editText) {
		this.controller = controller;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && v == editText) {
			controller.hideKeyboard(true);
		}
	}
}
