/*
 * Sends the user's feedback text to the server through a FeedbackRunnable queued on the
 * application. It first checks that there is a network and that the text is not empty. The context
 * must implement OperationListener, which receives the request's result, and must be an Activity,
 * which is finished as soon as the request is queued.
 */
package com.galnovik.android.melridex.operate.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.runnables.setting.FeedbackRunnable;
import com.galnovik.android.melridex.util.Utils;

/**
 * 
 * 用户意见提交操作类
 * 
 */
public class FeedbackOperate {

	Context cxt;
	/**
	 * Created on the first submission and reused afterwards; only its data is replaced.
	 */
	FeedbackRunnable runnable;

	public FeedbackOperate(Context cxt) {
		this.cxt = cxt;
	}

	/**
	 * 提交意见
	 * 
	 * @param desc
	 *            意见描述
	 */
	public void submit(String desc) {
		if (check()) {
			if ("".equalsIgnoreCase(desc)) {
				Utils.MessageBox(cxt, "意见不能为空");
			} else {
				// 提交
				Bundle bundle = new Bundle();
				bundle.putString("description", desc);
				if (runnable == null) {
					runnable = new FeedbackRunnable(bundle,
							(OperationListener) cxt);
				} else {
					runnable.setData(bundle);
				}
				MelridexContext.application.request(runnable);

				// The thanks message and finish() follow straight after queuing, without waiting
				// for the server's reply.
				Utils.MessageBox(cxt, "感谢您的反馈！");
				((Activity) cxt).finish();
			}
		}
	}

	/**
	 * 检查是否有网络
	 * 
	 * @return boolean
	 */
	public boolean check() {
		if (Utils.hasNoNet(cxt)) {
			return false;
		}
		return true;
	}

}
