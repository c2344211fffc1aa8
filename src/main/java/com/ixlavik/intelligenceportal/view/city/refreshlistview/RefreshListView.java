package com.ixlavik.intelligenceportal.view.city.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * ListView with a pull-down header: pulled down from the top of the list far enough and let go,
 * it calls refreshListener.onRefresh() and shows "refreshing" until onRefreshComplete().
 */
public class RefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public OnRefreshListener refreshListener;
	private final TextView headerView;
	private float downY = -1;
	private boolean refreshing;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(android.view.Gravity.CENTER);
		headerView.setVisibility(View.GONE);
		addHeaderView(headerView, null, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && ev.getY() - downY > getHeight() / 6f) {
				headerView.setText(R.string.release_to_refresh);
				headerView.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (headerView.getVisibility() == View.VISIBLE && !refreshing) {
				refreshing = true;
				headerView.setText(R.string.refreshing);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}
}
