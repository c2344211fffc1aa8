package com.ixlavik.intelligenceportal;

import android.os.Handler;
import android.os.Message;

/**
 * 登录后稍等片刻(0号消息)再把用户交给外部应用
 */
final class AuthorityHandler extends Handler {
	final AuthorityActivity activity;

	AuthorityHandler(AuthorityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.launchIntentActivity();
		}
	}
}
