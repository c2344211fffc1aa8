package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * TimeDialog的时滚轮变化: 取值时才读滚轮, 此处不做处理
 */
final class HourChangedListener implements ChangeListener {
	final TimeDialog dialog;

	HourChangedListener(TimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onChanged() {
	}
}
