package com.ixlavik.more.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * "我的应用"的格子; 高度随内容展开, 以便放在列表中
 */
public class DragGrid extends GridView {

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
