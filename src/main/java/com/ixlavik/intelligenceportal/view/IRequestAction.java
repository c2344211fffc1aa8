package com.ixlavik.intelligenceportal.view;

/**
 * 下拉刷新时要发出的请求
 */
public interface IRequestAction {
	void request();
}
