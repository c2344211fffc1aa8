/*
 * Validates registration input, sends a registration request through RegRunable and turns the
 * server's result code into a message. cxt must be an Activity that holds the agreement checkbox
 * and also an OperationListener. The host is expected to pass the request's result back into
 * onResponse. That method dismisses the wait dialog that register showed, and it finishes the
 * activity on success.
 */
package com.galnovik.android.melridex.operate.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.runnables.RegRunable;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

public class RegisterOperate {

	Context cxt;
	WaitDialog waitDialog;
	RegRunable runnable;

	public RegisterOperate(Context cxt) {
		super();
		waitDialog = new WaitDialog(cxt);
		this.cxt = cxt;
	}

	/**
	 * Returns false without any message when there is no network, so register silently does
	 * nothing.
	 */
	public boolean check() {
		if (Utils.hasNoNet(cxt)) {
			return false;
		}

		return true;
	}

	public void register(String username, String pwd, String confPwd) {

		//用户名、密码、确认密码
		if (check()) {
			if (MelridexContext.mServerInfo.getUrl() == null) {
				Utils.MessageBox(cxt, "输入服务器地址后才能注册");
			} else {
				// The cast requires cxt to be an Activity whose layout contains R.id.checkbox.
				CheckBox mCheckBox = (CheckBox) ((Activity) cxt).findViewById(R.id.checkbox);
				if (!mCheckBox.isChecked()) {
					Utils.MessageBox(cxt, "请仔细阅读协议，并确认");
				} else if ("".equalsIgnoreCase(username)) {
					Utils.MessageBox(cxt, "当前密码不能为空");
				} else if ("".equalsIgnoreCase(pwd)) {
					Utils.MessageBox(cxt, "密码不能为空");
				} else if ("".equalsIgnoreCase(confPwd)) {
					Utils.MessageBox(cxt, "确认密码不能为空");
				} else if (
						username.length() >= 2 &&
								username.length() <= 128) {
					// Both passwords must be 5 to 20 characters before equality is checked; for
					// example, a 4-character pair gets the length message, not the mismatch one.
					if (
							(!(pwd.length() >= 5 && pwd.length() <= 20)) ||
									(!(confPwd.length() >= 5 && confPwd.length() <= 20))) {
						Utils.MessageBox(cxt, "密码必须大于等于5位，小于等于20位数字、字符组合");
					} else if (!pwd.equals(confPwd)) {
						Utils.MessageBox(cxt, "确认密码必须相等");
					} else {
						waitDialog.show();
						Bundle bundle = new Bundle();
						bundle.putString("username", username);
						bundle.putString("password", pwd);
						// One runnable is kept and reused, with only its bundle replaced; its
						// listener stays the cxt cast at first construction.
						if (runnable == null) {
							runnable = new RegRunable(bundle, (OperationListener) cxt);
						} else {
							runnable.setData(bundle);
						}
						MelridexContext.application.request(runnable);
					}
				} else {
					Utils.MessageBox(cxt, "用户名长度不正确！");
				}
			}
		}

	}

	public void onResponse(int what, Bundle data, boolean isSuccess, String message, Object obj,
			MelridexServerException exception) {

		waitDialog.dismiss();
		if (isSuccess) {
			if (obj == null) {
				Utils.MessageBox(cxt, "用户注册失败");
			} else {
				MelridexAPI.Result result = (MelridexAPI.Result) obj;
				// Codes 2 through 7 each map to a specific rejection message and keep the activity
				// open.
				if (result.code == 2L) {
					Utils.MessageBox(cxt, "用户名已经存在");
				} else if (result.code == 3L) {
					Utils.MessageBox(cxt, "密码必须大于等于5位，小于等于20位数字、字符组合");
				} else if (result.code == 4L) {
					Utils.MessageBox(cxt, "用户名长度不正确");
				} else if (result.code == 5L) {
					Utils.MessageBox(cxt, "用户名包含特殊字符");
				} else if (result.code == 6L) {
					Utils.MessageBox(cxt, "用户名不能以点号结尾");
				} else if (result.code == 7L) {
					Utils.MessageBox(cxt, "系统未开放注册");
				} else {
					// Any other code, including ones not listed, is treated as success and closes
					// the registration screen.
					Utils.MessageBox(cxt, "注册成功，赶紧登录体验吧！");
					((Activity) cxt).finish();
				}
			}

		} else {
			// On a failed request, the message supplied with the response is shown unchanged.
			Utils.MessageBox(cxt, message);
		}

	}

}
