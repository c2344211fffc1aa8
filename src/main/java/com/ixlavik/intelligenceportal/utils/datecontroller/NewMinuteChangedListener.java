package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * TimeDialogNew的分滚轮变化: 取值时才读滚轮, 此处不做处理
 */
final class NewMinuteChangedListener implements ChangeListener {
	final TimeDialogNew dialog;

	NewMinuteChangedListener(TimeDialogNew dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onChanged() {
	}
}
