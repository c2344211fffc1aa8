/*
 * Disbands a shared folder, or leaves it when the user is not the owner. diasband checks the
 * network and queues a DisbandeShareRunnable with the folder path. onResponse reports the result
 * and finishes the Activity on success. isOwner changes only the wording of the messages, since
 * the same request is sent either way. The context must be an Activity that implements
 * ShareUserOperateCallback and OperationListener.
 */
package com.galnovik.android.melridex.operate.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.share.ShareUserOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.runnables.share.DisbandeShareRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

@SuppressLint("HandlerLeak")
public class ShareDisbandOperate {

	Handler handler;
	Context cxt;
	Details currentDetails;
	ShareUserOperateCallback callback;
	public boolean canShowWait = true;
	private DisbandeShareRunnable lRunnable;

	/**
	 * onCompleted reads this when the reply arrives, so set it to false before that for a member
	 * leaving the share.
	 */
	public boolean isOwner = true;

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			callback.notifyView();
			callback.getActivity().findViewById(R.id.progressbar)
					.setVisibility(View.GONE);
			// A message with what equal to 0 also shows the no-file view, on top of the refresh
			// and hidden progress bar.
			if (msg.what == 0) {
				callback.getActivity().findViewById(R.id.no_file)
						.setVisibility(View.VISIBLE);
			}
		}
	}

	public ShareDisbandOperate(Context context) {
		this.cxt = context;
		callback = (ShareUserOperateCallback) context;
	}

	/**
	 * 解散共享 供外部调用
	 * 
	 * @param detail
	 */
	public void diasband(Details detail) {
		if (check()) {
			// A fresh bundle is used for each call, and only the folder path is put into it.
			diasband(detail, new Bundle());
		}
	}

	/**
	 * 解散共享
	 * 
	 * @param detail
	 * @param bundle
	 */
	public void diasband(Details detail, Bundle bundle) {
		// A false canShowWait skips progress for this one request and is then reset to true.
		if (isCanShowWait()) {
			callback.showProgress();
		} else {
			canShowWait = true;
		}
		currentDetails = detail;
		bundle.putSerializable("path", detail.getPath());
		// The runnable is built once and reused with new data on later calls.
		if (lRunnable == null) {
			lRunnable = new DisbandeShareRunnable(bundle, (OperationListener) cxt);
		} else {
			lRunnable.setData(bundle);
		}
		callback.getmApplication().request(lRunnable);
	}

	public void onResponse(int type, Bundle bundle, boolean sucess,
			String result, Object data, MelridexServerException exception) {
		onCompleted(sucess, bundle, data, exception);
	}

	public void onCompleted(boolean success, Bundle data, Object obj,
			MelridexServerException exception) {
		// Success finishes the Activity, closing the screen of the share that was disbanded or
		// left.
		if (success) {
			if (isOwner) {
				Utils.MessageBox(cxt, "成功解散该共享");
			} else {
				Utils.MessageBox(cxt, "退出共享成功");
			}
			((Activity) cxt).finish();
		} else {
			if (isOwner) {
				Utils.MessageBox(cxt, "解散该共享失败");
			} else {
				Utils.MessageBox(cxt, "退出共享失败");
			}
		}
		// Progress is hidden whether the request succeeded or failed.
		callback.hideProgress();
	}

	public boolean isCanShowWait() {
		return this.canShowWait;
	}

	public void setCanShowWait(boolean status) {
		this.canShowWait = status;
	}

	public boolean isOwner() {
		return this.isOwner;
	}

	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

	public boolean check() {
		if (Utils.hasNoNet(cxt)) {
			return false;
		}
		return true;
	}
}
