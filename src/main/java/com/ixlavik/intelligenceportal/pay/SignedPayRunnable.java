package com.ixlavik.intelligenceportal.pay;

import com.alipay.sdk.app.PayTask;

/**
 * 在后台线程中把签好名的订单交给支付宝, 结果以what 1交给页面
 */
final class SignedPayRunnable implements Runnable {
	final AlipayPayTask task;
	final String orderInfo;

	SignedPayRunnable(AlipayPayTask task, String orderInfo) {
		this.task = task;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		String result = new PayTask(task.activity).pay(orderInfo);
		task.handler.obtainMessage(1, result).sendToTarget();
	}
}
