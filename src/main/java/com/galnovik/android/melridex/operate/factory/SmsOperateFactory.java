/*
 * Keeps one shared factory that lazily builds a single SmsHistoryInfoOperate; destory clears both,
 * so the next getInstance and getter calls create new ones.
 */
package com.galnovik.android.melridex.operate.factory;

import android.content.Context;

import com.galnovik.android.melridex.operate.sms.SmsHistoryInfoOperate;

public class SmsOperateFactory {

	static SmsOperateFactory dialogFactory;

	SmsHistoryInfoOperate smsHistoryInfoOperate;

	protected Context cxt;

	public static SmsOperateFactory getInstance() {
		if (null == dialogFactory) {
			dialogFactory = new SmsOperateFactory();
		}
		return dialogFactory;
	}

	public void setParams(Context cxt) {
		this.cxt = cxt;
	}

	public SmsHistoryInfoOperate getSmsHistoryInfoOperate() {
		if (smsHistoryInfoOperate == null) {
			// Built with whatever context setParams stored; if setParams has not run yet, cxt is
			// still null here.
			smsHistoryInfoOperate = new SmsHistoryInfoOperate(cxt);
		}
		return smsHistoryInfoOperate;
	}

	public void destory() {
		smsHistoryInfoOperate = null;
		dialogFactory = null;
	}
}
