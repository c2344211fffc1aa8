package com.dorvilix.traffic.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvilix.traffic.app.dialog.ProgressDialog;
import com.dorvilix.traffic.app.view.ToastView;

/**
 * Fragment 基础类：onCreateView 加载 getFragmentId() 的布局，再 initView()、addListener()。
 */
public abstract class FragmentBase extends Fragment {

	protected Context mContext;
	private View mRootView;
	private ProgressDialog mProgressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(getFragmentId(), container, false);
		initView();
		addListener();
		return mRootView;
	}

	protected abstract int getFragmentId();

	protected abstract void initView();

	protected void addListener() {
	}

	public View findViewById(int id) {
		return mRootView.findViewById(id);
	}

	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showCenterToast(String msg) {
		new ToastView(mContext, msg).show();
	}

	public void showProgressDialog(boolean enableBack) {
		closeProgressDialog();
		mProgressDialog = new ProgressDialog(mContext, enableBack);
		mProgressDialog.show();
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	/**
	 * 宿主页面接收 Fragment 的交互。
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}
}
