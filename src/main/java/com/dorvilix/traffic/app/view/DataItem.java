package com.dorvilix.traffic.app.view;

/**
 * 评分趋势图的一项：时间与分数。
 */
public class DataItem {
	public String time;
	public String scroe;
}
