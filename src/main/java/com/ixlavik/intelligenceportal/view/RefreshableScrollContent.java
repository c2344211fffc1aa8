package com.ixlavik.intelligenceportal.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 下拉刷新的容器: 内容滚到顶部后继续下拉, 顶部显示"正在刷新"并通知监听者;
 * 页面的请求都结束后调用finishRefresh, 显示结果后收起。
 */
public class RefreshableScrollContent extends LinearLayout {

	/** 下拉刷新的监听者, 在后台线程上调用 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	static final int STATUS_IDLE = 0;
	static final int STATUS_REFRESHING = 2;
	static final int STATUS_DONE = 3;
	/** 下拉多少像素后刷新 */
	static final int PULL_DISTANCE = 120;

	TextView statusText;
	View loadingView;
	int status = STATUS_IDLE;
	SharedPreferences preferences;
	int contentId;
	private final LinearLayout header;
	private OnRefreshListener listener;
	private float downY = -1;

	public RefreshableScrollContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		preferences = context.getSharedPreferences("refresh_times", Context.MODE_PRIVATE);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		loadingView = new ProgressBar(context);
		statusText = new TextView(context);
		header.addView(loadingView, new LayoutParams(48, 48));
		header.addView(statusText);
		header.setVisibility(GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void init() {
		status = STATUS_IDLE;
		header.setVisibility(GONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener, int contentId) {
		this.listener = listener;
		this.contentId = contentId;
	}

	public void setRefreshListener(OnRefreshListener listener, int contentId) {
		setOnRefreshListener(listener, contentId);
	}

	public void setOnRequestAction(final IRequestAction action, int contentId) {
		setOnRefreshListener(action::request, contentId);
	}

	public boolean isRefreshing() {
		return status == STATUS_REFRESHING;
	}

	/** 开始刷新: 显示顶部的状态, 在后台线程上通知监听者 */
	public void startRefresh() {
		if (listener == null || status == STATUS_REFRESHING) {
			return;
		}
		status = STATUS_REFRESHING;
		statusText.setText(R.string.refreshing);
		loadingView.setVisibility(VISIBLE);
		header.setVisibility(VISIBLE);
		final OnRefreshListener l = listener;
		new Thread(l::onRefresh).start();
	}

	/** 刷新结束, success为各请求是否都成功 */
	public void finishRefresh(boolean success) {
		if (status == STATUS_REFRESHING) {
			post(new UpdateStatusRunnable(this, success));
		}
	}

	public void onRefreshComplete(boolean success) {
		finishRefresh(success);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || status == STATUS_REFRESHING) {
			return false;
		}
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = content != null && content.getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
				downY = -1;
				startRefresh();
			}
			break;
		default:
			downY = -1;
			break;
		}
		return false;
	}

	/** 显示刷新结果片刻后收起顶部 */
	final class RefreshTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			header.setVisibility(GONE);
			status = STATUS_IDLE;
		}
	}
}
