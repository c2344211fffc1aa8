package com.ixlavik.intelligenceportal.utils.decodeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 整张显示的照片
 */
public class PhotoView extends ImageView {
	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
