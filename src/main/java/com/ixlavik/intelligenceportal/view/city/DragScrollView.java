package com.ixlavik.intelligenceportal.view.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView around a DragGridView: while an item is dragged the grid keeps it from scrolling.
 */
public class DragScrollView extends ScrollView {

	public DragScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
