package com.dorvilix.traffic.app.util.widit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行显示不下时滚动显示的文字（跑马灯）。
 */
public class MyTextViewLineDetail extends TextView {

	public MyTextViewLineDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
