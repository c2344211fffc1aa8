/*
 * Sends an email through a reused `SendmailRunnable` with the caller's bundle, showing a wait
 * dialog while it runs. The request only starts when `hasWorking` passes and there is a network.
 * `onResponse` calls the finish callback, dismisses the dialog and shows a success or failure
 * message.
 */
package com.galnovik.android.melridex.operate;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.FinishCallback;
import com.galnovik.android.melridex.runnables.SendmailRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.melridex.client.exception.MelridexServerException;

/**
 * 发送邮件操作类
 * 
 */
public class SendEmailOperate extends AbstractListOperate {
	SendmailRunnable runnable;
	private WaitDialog waitDialog;
	FinishCallback fcallback;

	public SendEmailOperate(Context mCxt, FinishCallback callback) {
		this.cxt = mCxt;
		this.fcallback = callback;
	}

	/**
	 * With no network or when hasWorking fails, nothing happens: no dialog is shown and no request
	 * is sent.
	 */
	public void execute(Bundle data) {
		if (hasWorking()) {
			if (!Utils.hasNoNet(cxt)) {
				// 显示进度条
				waitDialog = new WaitDialog(cxt);
				waitDialog.show();
				if (runnable == null) {
					runnable = new SendmailRunnable(data, (OperationListener) cxt);
				} else {
					runnable.setData(data);
				}
				MelridexContext.application.request(runnable);
			}
		}
	}

	@Override
	public void onResponse(int requestCode, Bundle data, boolean success, String msg, Object result,
			MelridexServerException ex) {
		// The message depends only on success.
		String sh = "";
		if (!success)
			sh = "发送邮件到好友失败";
		else
			sh = "发送邮件到好友成功";
		fcallback.doFinish();
		waitDialog.dismiss();
		Utils.MessageBox(cxt, sh);
	}
}
