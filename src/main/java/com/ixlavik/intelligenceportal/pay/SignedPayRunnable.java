package com.ixlavik.intelligenceportal.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 在子线程中调用支付宝支付, 结果(what=1, arg1为resultStatus, obj为支付宝返回的结果串)交给支付任务的handler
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
        String result = new PayTask(task.activity).pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        try {
            msg.arg1 = Integer.parseInt(new PayResult(result).getResultStatus());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        msg.obj = result;
        task.handler.sendMessage(msg);
    }
}
