package com.dorvilix.traffic.app.util.widit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 标签按钮。
 */
public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
