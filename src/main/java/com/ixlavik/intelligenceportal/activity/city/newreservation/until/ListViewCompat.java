package com.ixlavik.intelligenceportal.activity.city.newreservation.until;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行是SlideView的列表: 横向滑动一行时滑开(左滑)或收起(右滑)这一行, 这次触摸不算点击(isClick为false)
 */
public class ListViewCompat extends ListView {
	private float downX;
	private float downY;
	private boolean click = true;
	private SlideView touched;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 最近一次触摸是点击, 不是横向滑动 */
	public boolean isClick() {
		return click;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			click = true;
			int position = pointToPosition((int) downX, (int) downY);
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			touched = row instanceof SlideView ? (SlideView) row : null;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(event.getY() - downY)) {
				click = false;
			}
			if (!click) {
				if (event.getAction() == MotionEvent.ACTION_UP && touched != null) {
					if (dx < 0) {
						touched.open();
					} else {
						touched.shrink();
					}
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
