package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * DateDialogNew的月滚轮变化: 取值时才读滚轮, 此处不做处理
 */
final class MonthDayListener implements ChangeListener {
	final DateDialogNew dialog;

	MonthDayListener(DateDialogNew dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onChanged() {
	}
}
