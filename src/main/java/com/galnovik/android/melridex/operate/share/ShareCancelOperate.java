/*
 * Removes one user from a shared folder. cancelShare builds a request with the folder path and the
 * user name, shows progress and queues a CancelShareRunnable through the application. The context
 * must implement ShareUserOperateCallback and OperationListener; the listener is expected to pass
 * the reply to onResponse, which updates the user list and hides progress. The reply's messages
 * name the user from the latest cancelShare(Details, Users) call, which is kept in a field.
 */
package com.galnovik.android.melridex.operate.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.bean.Users;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.share.ShareUserOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.runnables.share.CancelShareRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

@SuppressLint("HandlerLeak")
public class ShareCancelOperate {

	Handler handler;
	Context cxt;
	Details currentDetails;
	ShareUserOperateCallback callback;
	/**
	 * When true, the next request shows progress. Setting it to false skips progress for a single
	 * request, after which the flag returns to true.
	 */
	public boolean canShowWait = true;
	private CancelShareRunnable lRunnable;
	Users users;

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			callback.notifyView();
			callback.getActivity().findViewById(R.id.progressbar)
					.setVisibility(View.GONE);
			// Every message refreshes the view and hides the progress bar; a message with what
			// equal to 0 also shows the no-file view.
			if (msg.what == 0) {
				callback.getActivity().findViewById(R.id.no_file)
						.setVisibility(View.VISIBLE);
			}
		}
	}

	public ShareCancelOperate(Context context) {
		this.cxt = context;
		callback = (ShareUserOperateCallback) context;
	}

	/**
	 * 取消分享,供外部调用
	 * 
	 * @param detail
	 * @param users
	 */
	public void cancelShare(Details detail, Users users) {
		// 判断是否可以操作
		if (check()) {
			this.users = users;
			// The request takes an array of user names, and this path always sends exactly one.
			String[] cancelTargetUser = new String[] { users.getUserName() };
			Bundle bundle = new Bundle();
			bundle.putSerializable("path", detail.getPath());
			bundle.putSerializable("usernames", cancelTargetUser);
			cancelShare(detail, bundle);
		}

	}

	/**
	 * 取消分享
	 * 
	 * @param detail
	 * @param bundle
	 */
	public void cancelShare(Details detail, Bundle bundle) {
		if (isCanShowWait()) {
			callback.showProgress();
		} else {
			canShowWait = true;
		}
		currentDetails = detail;
		// One runnable serves each instance: it is built on first use and refreshed with new data
		// afterwards.
		if (lRunnable == null) {
			lRunnable = new CancelShareRunnable(bundle, (OperationListener) cxt);
		} else {
			lRunnable.setData(bundle);
		}
		callback.getmApplication().request(lRunnable);
	}

	public void onResponse(int type, Bundle bundle, boolean sucess,
			String result, Object data, MelridexServerException exception) {
		onCancelShareCompleted(sucess, bundle, data, exception);
	}

	public void onCancelShareCompleted(boolean sucess, Bundle bundle,
			Object data, MelridexServerException exception) {
		// On success the user is removed from the callback's list before the view is refreshed, so
		// the list stops showing them.
		if (sucess) {
			callback.remove(users);
			callback.notifyView();
			Utils.MessageBox(cxt, "取消（" + users.getUserName() + "）共享成功");
		} else {
			Utils.MessageBox(cxt, "取消（" + users.getUserName() + "）共享失败");
		}
		// Progress is hidden on both success and failure.
		callback.hideProgress();
	}

	public boolean isCanShowWait() {
		return this.canShowWait;
	}

	public void setCanShowWait(boolean status) {
		this.canShowWait = status;
	}

	public boolean check() {
		if (Utils.hasNoNet(cxt)) {
			return false;
		}
		return true;
	}
}
