package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * TimeDialogNew的时滚轮变化: 取值时才读滚轮, 此处不做处理
 */
final class NewHourChangedListener implements ChangeListener {
	final TimeDialogNew dialog;

	NewHourChangedListener(TimeDialogNew dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onChanged() {
	}
}
