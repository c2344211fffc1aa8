package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * 滚轮选中项改变时的回调
 */
interface ChangeListener {
    void onChanged();
}
