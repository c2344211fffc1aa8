package com.ixlavik.intelligenceportal.pay;

import android.content.DialogInterface;

/**
 * 缺少商户参数的提示关闭后, 以what 2告诉页面支付没有进行
 */
final class AlertOkListener implements DialogInterface.OnClickListener {
	final AlipayPayTask task;

	AlertOkListener(AlipayPayTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.handler.sendEmptyMessage(2);
	}
}
