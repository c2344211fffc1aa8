package com.dorvilix.traffic.app.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.dorvilix.traffic.app.dialog.ProgressDialog;

/**
 * 页面基础类：onCreate 中依次 setContentView(getId())、initView()、addListener()；
 * 提供提示和加载框。
 */
public abstract class BaseActivity extends FragmentActivity {

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getId());
		initView();
		addListener();
	}

	/** 页面布局 */
	protected abstract int getId();

	protected abstract void initView();

	protected abstract void addListener();

	/** 界面消息，子类按需处理 */
	protected void handlerUIMessage(Message msg) {
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showCenterToast(String msg) {
		showToast(msg);
	}

	protected void showProgressDialog(boolean enableBack) {
		showProgressDialog(null, enableBack);
	}

	protected void showProgressDialog(String msg, boolean enableBack) {
		closeProgressDialog();
		mProgressDialog = new ProgressDialog(this, enableBack);
		if (msg != null) {
			mProgressDialog.setMessage(msg);
		}
		mProgressDialog.show();
	}

	protected void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	@Override
	protected void onDestroy() {
		closeProgressDialog();
		super.onDestroy();
	}
}
