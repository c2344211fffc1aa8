package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 点输入框时打开身份证号键盘
 */
final class EditTextTouchListener implements View.OnTouchListener {
	final KeyboardController controller;

	EditTextTouchListener(KeyboardController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			controller.showKeyboard((EditText) v);
		}
		return false;
	}
}
