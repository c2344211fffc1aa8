package com.ixlavik.intelligenceportal.view.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose items can be reordered: a long press picks an item up, moving it over another
 * cell reports the move (OnItemChangeListener), letting go reports whether the order changed.
 */
public class DragGridView extends GridView {

	public interface OnItemChangeListener {
		void onChange(int oldPosition, int newPosition);
	}

	public interface OnDragFinishListener {
		void onFinish(boolean isChanged);
	}

	private boolean dragEnabled = true;
	private int dragPosition = AdapterView.INVALID_POSITION;
	private boolean changed;
	private OnItemChangeListener itemChangeListener;
	private OnDragFinishListener dragFinishListener;
	private DragScrollView scrollView;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this::startDrag);
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		itemChangeListener = listener;
	}

	public void setOnDragFinishListener(OnDragFinishListener listener) {
		dragFinishListener = listener;
	}

	public void setScrollView(DragScrollView scrollView) {
		this.scrollView = scrollView;
	}

	private boolean startDrag(AdapterView<?> parent, View view, int position, long id) {
		if (!dragEnabled) {
			return false;
		}
		dragPosition = position;
		changed = false;
		if (scrollView != null) {
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == AdapterView.INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
				if (itemChangeListener != null) {
					itemChangeListener.onChange(dragPosition, position);
				}
				dragPosition = position;
				changed = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = AdapterView.INVALID_POSITION;
			if (scrollView != null) {
				scrollView.requestDisallowInterceptTouchEvent(false);
			}
			if (dragFinishListener != null) {
				dragFinishListener.onFinish(changed);
			}
			return true;
		default:
			return true;
		}
	}
}
