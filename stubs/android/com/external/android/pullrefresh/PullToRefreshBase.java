/* Stand-in for a pull-to-refresh widget (no served jar): a header line above the refreshable view;
   tapping the header (the pull) starts a refresh, which calls the listener. Pull-up loading is not
   shown, so onPullUpRefreshComplete() only shows the header's state again. */
package com.external.android.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Refresh listener. */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	private final T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setPadding(0, 16, 0, 16);
		header.setGravity(android.view.Gravity.CENTER);
		header.setOnClickListener(v -> doPullRefreshing());
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		showState();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private void showState() {
		header.setVisibility(pullRefreshEnabled ? VISIBLE : GONE);
		header.setText(refreshing ? "正在刷新..." : "下拉刷新");
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
		showState();
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void onPullUpRefreshComplete() {
		showState();
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		showState();
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void doPullRefreshing() {
		if (!pullRefreshEnabled || refreshing) {
			return;
		}
		refreshing = true;
		showState();
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}
}
