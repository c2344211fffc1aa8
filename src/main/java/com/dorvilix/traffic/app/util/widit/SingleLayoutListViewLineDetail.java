package com.dorvilix.traffic.app.util.widit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 线路详情的下拉刷新列表，另可由代码手动触发刷新。
 */
public class SingleLayoutListViewLineDetail extends SingleLayoutListView {

	public SingleLayoutListViewLineDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 手动刷新 */
	public void pull2RefreshManually() {
		refresh();
	}
}
