package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * TimeDialog的分滚轮变化: 取值时才读滚轮, 此处不做处理
 */
final class MinuteChangedListener implements ChangeListener {
	final TimeDialog dialog;

	MinuteChangedListener(TimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onChanged() {
	}
}
