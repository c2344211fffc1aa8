package com.ixlavik.intelligenceportal.listener;

import com.ixlavik.intelligenceportal.callback.ClickListener;

/**
 * 对话框按钮的回调(与ClickListener相同)
 */
public interface OnDialogClickListener extends ClickListener {
}
