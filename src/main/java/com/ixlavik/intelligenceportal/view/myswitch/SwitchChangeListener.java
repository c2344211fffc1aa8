package com.ixlavik.intelligenceportal.view.myswitch;

import android.view.View;

/**
 * 开关状态改变的监听，v为新选中的按钮
 */
public interface SwitchChangeListener {
	void changed(View v);
}
