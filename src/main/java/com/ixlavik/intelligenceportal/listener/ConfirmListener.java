package com.ixlavik.intelligenceportal.listener;

import com.ixlavik.intelligenceportal.callback.ClickListener;

/**
 * 确认框"确定"的回调, 交给ConfirmTipDialog.setConfirmListener
 */
public interface ConfirmListener extends ClickListener {
}
