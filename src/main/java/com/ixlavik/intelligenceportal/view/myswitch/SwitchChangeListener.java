package com.ixlavik.intelligenceportal.view.myswitch;

import android.view.View;

/**
 * 开关切换, view为按下的按钮
 */
public interface SwitchChangeListener {
	void changed(View view);
}
