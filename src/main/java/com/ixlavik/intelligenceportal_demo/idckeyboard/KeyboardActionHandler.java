package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.text.Editable;
import android.widget.EditText;

/**
 * 键盘按键: 数字和X写入当前输入框的光标处, 删除键(-5)删去光标前一个字
 */
final class KeyboardActionHandler implements IdcKeyboardView.KeyboardActionListener {
	static final int KEYCODE_DELETE = -5;

	final KeyboardController controller;

	KeyboardActionHandler(KeyboardController controller) {
		this.controller = controller;
	}

	@Override
	public void onKey(int primaryCode) {
		EditText editText = controller.currentEditText;
		if (editText == null) {
			return;
		}
		Editable text = editText.getText();
		int start = Math.max(editText.getSelectionStart(), 0);
		if (primaryCode == KEYCODE_DELETE) {
			if (start > 0) {
				text.delete(start - 1, start);
			}
		} else {
			text.insert(start, Character.toString((char) primaryCode));
		}
	}
}
