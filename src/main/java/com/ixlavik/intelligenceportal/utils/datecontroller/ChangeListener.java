package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * 滚轮当前项变化的监听者
 */
interface ChangeListener {
	void onChanged();
}
