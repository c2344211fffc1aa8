/*
 * ListView that scrolls inside a ScrollView. On touch down it asks the parent ScrollView, given
 * through setParentScrollView, not to intercept touches, and on up or cancel lets it intercept
 * again. With no parent set these calls do nothing, and the list behaves as a plain ListView.
 */
package com.galnovik.android.melridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 
 * @describe 可放在ScrollView中滚动的ListView
 * 
 */
public class FixedScrollListView extends ListView {

	private ScrollView parentScrollView;

	public FixedScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixedScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedScrollListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
	     // 按住ListVIew，通知父控件不要拦截点击事件
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false);
			break;

	     // 离开ListView，通知父控件要拦截点击事件
		case MotionEvent.ACTION_UP:
			setParentScrollAble(true);
			break;
			
		// Cancel also releases the parent, so the ScrollView is not left blocked when the gesture
		// is taken away.
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;	
		}
		// The interception decision stays with ListView; the switch above only changes the
		// parent's behavior.
		return super.onInterceptTouchEvent(ev);
	}
	
	public void setParentScrollView(ScrollView parentScrollVIEW){
		this.parentScrollView = parentScrollVIEW;
	}
	

	private void setParentScrollAble(boolean flag) {
		if(parentScrollView!=null){
			parentScrollView.requestDisallowInterceptTouchEvent(!flag);
		}
	}
	

}
