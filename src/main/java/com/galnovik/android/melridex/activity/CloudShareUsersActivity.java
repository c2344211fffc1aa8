/*
 * Manages who a chosen folder is shared with. It can add a user by name, cancel one user's access,
 * disband the share, and list the current users. The caller passes the "details" and "type"
 * extras. With "create" the list starts empty; with "modify" the current users are loaded. Each
 * action calls an operation from ShareOperateFactory after setParams(this). Responses with codes
 * 46 to 49 are routed back to the matching operation, which updates the screen through this
 * class's callback methods.
 */
package com.galnovik.android.melridex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.adapter.CloudUserAdapter;
import com.galnovik.android.melridex.bean.Users;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.share.ShareUserOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.factory.ShareOperateFactory;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.List;

public class CloudShareUsersActivity extends BaseHttpActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ShareUserOperateCallback {
	protected ListView listView;
	/**
	 * The folder being shared, taken from the "details" extra. Its path is shown on screen and
	 * sent with share requests.
	 */
	private Details shareDetails;
	/**
	 * Either "create" or "modify". initDatas uses it to decide whether to load the existing users.
	 */
	private String type;

	private CloudUserAdapter adapter;

	/**
	 * Shared by listView and by showProgress and hideProgress, which toggle its no_file view.
	 */
	View emptyView;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = MelridexContext.application;
		setContentView(R.layout.lw_activity_share);

		// The factory is reset here and again in onDestroy, so each visit to this screen starts
		// with a fresh binding.
		ShareOperateFactory.getInstance().destory();
		ShareOperateFactory.getInstance().setParams(this);

		initView();
		initListView();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		ShareOperateFactory.getInstance().destory();
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.lw_btn_head_left).setOnClickListener(this);
		findViewById(R.id.shareSubmit).setOnClickListener(this);
		findViewById(R.id.disShare).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.userList);

		emptyView = getLayoutInflater().inflate(R.layout.empty, null);
		listView.setEmptyView(emptyView);
		TextView tvNoFile = (TextView) emptyView.findViewById(R.id.nofile_tv);
		tvNoFile.setText("没有共享用户");

		Intent intent = getIntent();
		shareDetails = (Details) intent.getSerializableExtra("details");
		type = intent.getStringExtra("type");
	}

	private void gotoShareList() {
		this.finish();
	}

	@Override
	public void onResponse(int what, Bundle data, boolean isSucess, String msg,
			Object result, MelridexServerException exception) {
		// Code 46 goes to create, 47 to cancel, 48 to disband and 49 to the user-list operation.
		// Any other code is ignored.
		switch (what) {
		case 46:
			ShareOperateFactory.getInstance().getShareCreateOperate()
					.onResponse(what, data, isSucess, msg, result, exception);
			break;

		case 47:
			ShareOperateFactory.getInstance().getShareCancelOperate()
					.onResponse(what, data, isSucess, msg, result, exception);
			break;

		case 48:
			ShareOperateFactory.getInstance().getShareDisbandOperate()
					.onResponse(what, data, isSucess, msg, result, exception);
			break;

		case 49:
			ShareOperateFactory.getInstance().getShareUserListOperate()
					.onResponse(what, data, isSucess, msg, result, exception);
			break;
		default:
		}
	}

	private void initListView() {
		adapter = new CloudUserAdapter(this, new ArrayList<Users>());
		adapter.setHiddenBack(true);
		adapter.setItemClick(this);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
	}

	private void initDatas() {
		TextView name = (TextView) findViewById(R.id.sharePath);
		name.setText(shareDetails.getPath());
		// The type is compared ignoring case. Any other type, including null, does neither, so the
		// progress bar stays as the layout set it.
		if ("create".equalsIgnoreCase(type)) {
			hideProgress();
		} else if ("modify".equalsIgnoreCase(type)) {
			ShareOperateFactory.getInstance().getShareUserListOperate()
					.listUser(shareDetails);
		}
	}

	/**
	 * Returns false only when Utils.hasNoNet reports no network.
	 */
	public boolean check() {
		if (Utils.hasNoNet(this)) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lw_btn_head_left:
			// 点击返回
			gotoShareList();
			break;
		case R.id.btCancel:
			// 点击取消
			gotoShareList();
			break;
		case R.id.shareSubmit:
			// 点击确定
			submitShare();
			break;
		// This view is not registered here. The clicks come from adapter rows, whose tag holds the
		// row's index in the adapter.
		case R.id.cancelShare:
			int index = (Integer) view.getTag();
			Users users = adapter.getItem(index);
			ShareOperateFactory.getInstance().setParams(this);
			ShareOperateFactory.getInstance().getShareCancelOperate()
					.cancelShare(shareDetails, users);
			break;
		case R.id.disShare:
			// A folder with fileType 1 just closes the page. Any other folder is disbanded with
			// the owner flag set.
			if (shareDetails.getFileType() == 1L) {
				finish();
			} else {
				ShareOperateFactory.getInstance().setParams(this);
				ShareOperateFactory.getInstance().getShareDisbandOperate()
						.setOwner(true);
				ShareOperateFactory.getInstance().getShareDisbandOperate()
						.diasband(shareDetails);
			}
			break;
		default:
			break;
		}
	}

	public void submitShare() {
		EditText editText = (EditText) findViewById(R.id.userInputText);
		String user = editText.getText().toString();
		// Only an exactly empty string is rejected, so whitespace passes. The name is sent as a
		// one-element array.
		if ("".equalsIgnoreCase(user)) {
			Utils.MessageBox(this, "共享用户名不能为空");
		} else {
			this.hideKeyboard();
			String[] userArr = new String[] { user };
			ShareOperateFactory.getInstance().setParams(this);
			ShareOperateFactory.getInstance().getShareCreateOperate()
					.createShare(shareDetails.getPath(), userArr);
		}
	}

	public void hideKeyboard() {
		// Hides the soft keyboard using the window token of the view that has focus.
		InputMethodManager imm = (InputMethodManager) this.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void initMHandler() {

	}

	@Override
	public void insert(Users user, Integer id) {
		// Users are matched by user name. A name that is already listed is skipped without notice,
		// and new users go to the top.
		List<Users> shareMems = adapter.getShareList();
		for (Users user2 : shareMems) {
			if (user2.getUserName().equals(user.getUserName())) {
				return;
			}
		}
		adapter.insert(user, 0);
	}

	@Override
	public void remove(Users user) {
		adapter.remove(user);
	}

	public CloudUserAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void add(Users user) {
		adapter.add(user);
		notifyView();
	}

	@Override
	public void notifyView() {
		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public MyApplication getmApplication() {
		return super.getmApplication();
	}

	@Override
	public void refresh() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is reported as handled and closes the page.
			gotoShareList();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void clear() {
		adapter.clear();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void setNotifyOnChange(boolean isNotify) {
		adapter.setNotifyOnChange(isNotify);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public void hideProgress() {
		// Hides the progress bar, and shows the "no file" view only when the list is empty.
		// showProgress reverses both.
		findViewById(R.id.progressbar).setVisibility(View.GONE);
		if (adapter.getCount() == 0) {

			emptyView.findViewById(R.id.no_file).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showProgress() {
		findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		emptyView.findViewById(R.id.no_file).setVisibility(View.GONE);
	}
}
