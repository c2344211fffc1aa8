package com.dorvilix.traffic.app.util.widit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可下拉刷新的列表：在列表顶部向下拖动超过阈值后松手即刷新，刷新结束调用 onRefreshComplete()。
 */
public class SingleLayoutListView extends ListView {
	private static final int PULL_DISTANCE = 80;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private float mDownY = -1;

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE) {
					refresh();
				}
				mDownY = -1;
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** 开始刷新 */
	public void refresh() {
		if (!mRefreshing && mOnRefreshListener != null) {
			mRefreshing = true;
			mOnRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
