/*
 * Shares a folder with users given by name. createShare queues a CreateShareRunnable with the
 * path, the names and the current Details, and the context, as OperationListener, is expected to
 * route the reply to onResponse. On success the first requested name is added at the top of the
 * callback's user list, unless the first entry of the server's result reports failure. On failure
 * the message separates the shared-folder limit from other errors. The context must implement
 * ShareUserOperateCallback and OperationListener.
 */
package com.galnovik.android.melridex.operate.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.galnovik.android.melridex.bean.Users;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.share.ShareUserOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.runnables.share.CreateShareRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

@SuppressLint("HandlerLeak")
public class ShareCreateOperate {

	Handler handler;
	Context cxt;
	Details currentDetails;
	ShareUserOperateCallback callback;
	public boolean canShowWait = true;
	private CreateShareRunnable lRunnable;
	/**
	 * Kept so the response can add usernames[0]; any further names are sent but are not added to
	 * the list here.
	 */
	String[] usernames;

	public ShareCreateOperate(Context context) {
		this.cxt = context;
		callback = (ShareUserOperateCallback) context;
	}

	/**
	 * 创建通过邮箱号创建共享
	 * 
	 * @param path
	 * @param usernames
	 */
	public void createShare(String path, String[] usernames) {
		this.usernames = usernames;
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putStringArray("usernames", usernames);
		// Reuses currentDetails from the last createShare(Details, Bundle) call, which is null
		// before any such call.
		createShare(currentDetails, bundle);
	}

	public void createShare(Details detail, Bundle bundle) {
		// A false canShowWait skips progress for this one request and is then reset to true.
		if (isCanShowWait()) {
			callback.showProgress();
		} else {
			canShowWait = true;
		}
		currentDetails = detail;
		bundle.putSerializable("detail", detail);

		if (lRunnable == null) {
			lRunnable = new CreateShareRunnable(bundle, (OperationListener) cxt);
		} else {
			lRunnable.setData(bundle);
		}
		callback.getmApplication().request(lRunnable);
	}

	public void onResponse(int type, Bundle bundle, boolean sucess,
			String result, Object data, MelridexServerException exception) {
		onCreateShareCompleted(sucess, bundle, data, exception);
	}

	public void onCreateShareCompleted(boolean sucess, Bundle bundle,
			Object data, MelridexServerException exception) {
		if (sucess) {
			MelridexAPI.Result result = (MelridexAPI.Result) data;
			// An empty result list counts as success. Otherwise only the first entry's success
			// flag decides: for example, [fail, ok] reports that the user does not exist.
			if (result.data.size() > 0) {
				if (!result.data.get(0).success) {
					Utils.MessageBox(cxt, "不存在此用户");
				} else {
					Users users = new Users();
					users.setUserName(usernames[0]);
					callback.insert(users, 0);
					Utils.MessageBox(cxt, "共享成功");
				}
			} else {
				Users users = new Users();
				users.setUserName(usernames[0]);
				callback.insert(users, 0);
				Utils.MessageBox(cxt, "共享成功");
			}
			// operateProgress refreshes the view and hides progress; hideProgress is then called
			// once more below.
			operateProgress();
		} else {
			// Status 508 is the limit on shared folders named in the message.
			if (exception != null && exception.error == 508) {
				Utils.MessageBox(cxt, "您不能发起超过5个共享文件夹");
			} else {
				Utils.MessageBox(cxt, "共享失败");
			}
			callback.notifyView();
		}
		callback.hideProgress();
	}

	public void operateProgress() {
		callback.notifyView();
		callback.hideProgress();
	}

	public boolean isCanShowWait() {
		return this.canShowWait;
	}

	public void setCanShowWait(boolean status) {
		this.canShowWait = status;
	}
}
