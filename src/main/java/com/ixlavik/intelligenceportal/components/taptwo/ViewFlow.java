package com.ixlavik.intelligenceportal.components.taptwo;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Pages of an adapter shown one at a time: a horizontal swipe turns to the next or previous page
 * (wrapping round), startAutoFlow turns them by itself, and the flow indicator follows the page.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int FLOW_INTERVAL = 3000;

	private Adapter adapter;
	private int count;
	private int current;
	private View currentView;
	private CircleFlowIndicator indicator;
	private float downX;
	private final Runnable flowTask = this::flowNext;

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Number of pages; 0 takes the adapter's count. */
	public void setCount(int count) {
		this.count = count;
	}

	public int getViewsCount() {
		return count > 0 || adapter == null ? count : adapter.getCount();
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public void startAutoFlow() {
		removeCallbacks(flowTask);
		postDelayed(flowTask, FLOW_INTERVAL);
	}

	private void flowNext() {
		if (getViewsCount() > 1) {
			setSelection(current + 1);
		}
		postDelayed(flowTask, FLOW_INTERVAL);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		current = 0;
		showPage();
	}

	@Override
	public View getSelectedView() {
		return currentView;
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	@Override
	public void setSelection(int position) {
		int pages = getViewsCount();
		if (pages == 0) {
			return;
		}
		current = (position % pages + pages) % pages;
		showPage();
	}

	private void showPage() {
		removeAllViewsInLayout();
		currentView = null;
		if (adapter != null && current < adapter.getCount()) {
			currentView = adapter.getView(current, null, this);
			addViewInLayout(currentView, 0, generateDefaultLayoutParams(), true);
		}
		if (indicator != null) {
			indicator.onSwitched(current);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (currentView != null) {
			currentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (currentView != null) {
			currentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 8f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > getWidth() / 8f) {
				setSelection(dx < 0 ? current + 1 : current - 1);
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		requestLayout();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(flowTask);
		super.onDetachedFromWindow();
	}
}
