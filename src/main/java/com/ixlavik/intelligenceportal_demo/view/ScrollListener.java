package com.ixlavik.intelligenceportal_demo.view;

/**
 * 滚动位置变化的监听者, t为纵向滚动距离
 */
public interface ScrollListener {
	void onScrollChanged(int t);
}
