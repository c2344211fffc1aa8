/*
 * Validates a password change, sends it to the server through a ModifyPasswordRunnable, and turns
 * the server's reply into a message. modify runs the local checks and queues the request. The
 * context, as OperationListener, is expected to pass the result to onResponse, which finishes the
 * Activity only when the change succeeds. Every local validation failure is reported with a
 * message box and sends nothing.
 */
package com.galnovik.android.melridex.operate.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.runnables.setting.ModifyPasswordRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

/**
 * 
 * 修改密码操作类
 * 
 */
public class ModifyPasswordOperate {

	Context cxt;

	/**
	 * Built on the first valid submission and reused for later attempts with fresh data.
	 */
	ModifyPasswordRunnable runnable;

	public ModifyPasswordOperate(Context cxt) {
		this.cxt = cxt;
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

	/**
	 * 修改密码
	 * 
	 * @param oldP
	 *            旧密码
	 * @param newP
	 *            新密码
	 * @param confP
	 *            确认密码
	 */
	public void modify(String oldP, String newP, String confP) {
		// Without a network nothing happens: the inputs are not checked and no message is shown
		// here.
		if (check()) {
			if ("".equalsIgnoreCase(oldP)) {
				Utils.MessageBox(cxt, "当前密码不能为空");
			} else if ("".equalsIgnoreCase(newP)) {
				Utils.MessageBox(cxt, "新密码不能为空");
			} else if ("".equalsIgnoreCase(confP)) {
				Utils.MessageBox(cxt, "确认密码不能为空");
			} else {
				// All three passwords must be 5 to 20 characters, inclusive. For example, a
				// 4-character old password fails this check even when the new password and its
				// confirmation match.
				if (oldP.length() >= 5 && oldP.length() <= 20
						&& newP.length() >= 5 && newP.length() <= 20
						&& confP.length() >= 5 && confP.length() <= 20) {
					// 如果两次密码不一致
					if (!newP.equals(confP)) {
						Utils.MessageBox(cxt, "确认密码必须相等");
					} else {
						// 修改密码
						Bundle bundle = new Bundle();
						// Only the old and new passwords are sent; the confirmation is checked
						// only on the device.
						bundle.putString("olderPwd", oldP);
						bundle.putString("newPwd", newP);
						if (runnable == null) {
							runnable = new ModifyPasswordRunnable(bundle,
									(OperationListener) cxt);
						} else {
							runnable.setData(bundle);
						}
						MelridexContext.application.request(runnable);
					}
				} else {
					Utils.MessageBox(cxt, "密码必须大于等于5位，小于等于20位数字、字符组合");
				}
			}
		}
	}

	/**
	 * 处理请求回调
	 * 
	 * @param type
	 * @param bundle
	 * @param success
	 * @param msg
	 * @param data
	 * @param exception
	 */
	public void onResponse(int type, Bundle bundle, boolean success,
			String msg, Object data, MelridexServerException exception) {
		// A successful call that returns no data is still reported as a failed change.
		if (success) {
			if (data == null) {
				Utils.MessageBox(cxt, "密码修改失败");
				return;
			}

			// Non-null data must be a MelridexAPI.Result, or this cast throws.
			MelridexAPI.Result mResult = ((MelridexAPI.Result) data);
			// Code 1 is reported as a wrong current password and code 2 as a broken length rule.
			// Any other code, including 0, counts as success and closes the screen.
			if (mResult.code == 1) {
				Utils.MessageBox(cxt, "原始密码不正确");
			} else if (mResult.code == 2) {
				Utils.MessageBox(cxt, "密码必须大于等于5位，小于等于20位数字、字符组合");
			} else {
				Utils.MessageBox(cxt, "密码修改成功");
				// 结束当前Activity
				((Activity) cxt).finish();
			}

		} else {
			Utils.MessageBox(cxt, "密码修改失败");
		}
	}

}
