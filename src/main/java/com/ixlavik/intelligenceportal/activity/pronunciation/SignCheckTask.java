/*
 * Runnable that checks an order's signature with SignVerifier and posts the outcome to the
 * activity's mBestPayHandler. It sends code 0 with the params when the verifier's reply starts
 * with "00" before the first "&", and code 1 otherwise.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.os.Message;

import com.ixlavik.intelligenceportal.utils.bestpay.SignVerifier;

import java.util.Hashtable;

/**
 * 订单签名验证
 *
 */
class SignCheckTask implements Runnable {
	final MoudleWebActivity activity;
	final Hashtable paramsHashtable;

	SignCheckTask(MoudleWebActivity activity, Hashtable paramsHashtable) {
		this.activity = activity;
		this.paramsHashtable = paramsHashtable;
	}

	public void run() {

		String signMes = SignVerifier.verifySign(paramsHashtable);
		// A null reply fails. For example, "00&ok" passes because its first field is "00", while
		// "01&ok" fails.
		if (signMes != null
				&& "00".equals(signMes.split("&")[0])) {
			// 验签成功，发消息发起支付
			Message msg = new Message();
			msg.what = 0;
			// MAC_ORDER is removed from the same table that is sent, so the table the caller
			// passed in changes too.
			paramsHashtable.remove("MAC_ORDER");
			msg.obj = paramsHashtable;
			activity.mBestPayHandler.sendMessage(msg);
		} else {
			activity.mBestPayHandler.sendEmptyMessage(1);
		}

	}

}
