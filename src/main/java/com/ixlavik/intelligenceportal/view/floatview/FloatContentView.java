package com.ixlavik.intelligenceportal.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Floating content over the main screen that the user can drag anywhere inside its parent.
 */
public class FloatContentView extends FrameLayout {

	private Activity activity;
	private float lastX;
	private float lastY;

	public FloatContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View parent = (View) getParent();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getRawX();
			lastY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (activity == null || parent == null) {
				return false;
			}
			setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + ev.getRawX() - lastX)));
			setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + ev.getRawY() - lastY)));
			lastX = ev.getRawX();
			lastY = ev.getRawY();
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
