/*
 * Lets the user browse cloud folders and pick one to share. The chosen folder goes back to the
 * caller as a result. The folder path is kept as a stack of Details in navigations, with one
 * breadcrumb view per entry in layNav. currentDetails is the entry on top of that stack. Folder
 * listings are requested through the share-select operation of the ShareOperateFactory singleton.
 * onCreate resets the factory and binds this activity to it, and onDestroy resets it again. Server
 * replies come back through onResponse, and the operation fills the adapter through add, insert,
 * notifyView or handler messages.
 */
package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.factory.ShareOperateFactory;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshListView;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建共享时选择共享路径的页面
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class CloudShareSelectActivity extends BaseHttpActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ListOperateCallback {
	// The inner list of the pull-to-refresh view lv.
	protected ListView listView;
	private LinearLayout layNav;
	// The breadcrumb stack, with the root at index 0. It matches layNav's child views one for one
	// and in the same order.
	private List<Details> navigations = new ArrayList<Details>();
	private PullToRefreshListView lv;

	CloudFileAdapter adapter;

	// The folder whose contents are shown and which is returned on select. After every push or pop
	// it is the last element of navigations.
	Details currentDetails;

	// Set to 8 each time a listing starts, on first load and on pull-to-refresh.
	int action;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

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
		setContentView(R.layout.lw_activity_cloud_share_select);

		resetNavigation();

		// The factory is shared, so it is reset before this activity is bound to it as both of its
		// parameters.
		ShareOperateFactory.getInstance().destory();
		ShareOperateFactory.getInstance().setParams(this, this);

		initButtonView();
		initListView();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		ShareOperateFactory.getInstance().destory();
		super.onDestroy();
	}

	private void initButtonView() {
		findViewById(R.id.lw_btn_head_left).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
		findViewById(R.id.btnSelect).setOnClickListener(this);
	}

	@Override
	public void onResponse(int what, Bundle data, boolean isSucess, String msg,
			Object result, MelridexServerException exception) {
		// Response code 8 goes to the share-select operation and code 9 to the create-folder
		// operation. Any other code is dropped.
		switch (what) {
		case 8:
			ShareOperateFactory.getInstance().getShareSelectOperate()
					.onResponse(what, data, isSucess, msg, result, exception);
			break;
		case 9:
			ShareOperateFactory.getInstance().getCreateFolderOperate()
					.onResponse(what, data, isSucess, msg, result, exception);
			break;
		default:
		}
	}

	private void initListView() {
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		listView = lv.getRefreshableView();
		View emptyView = getLayoutInflater().inflate(R.layout.empty, null);
		lv.setEmptyView(emptyView);
		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (action == 8) {
					action = 8;
				}
			}
		});

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				action = 8;

				// The wait dialog is turned off because the pull-to-refresh header shows progress
				// itself. notifyView later calls onRefreshComplete to end that header.
				ShareOperateFactory.getInstance().getShareSelectOperate()
						.setCanShowWait(false);
				ShareOperateFactory.getInstance().getShareSelectOperate()
						.listFile(currentDetails);
			}
		});

		lv.setOnItemClickListener(this);
	}

	private void resetNavigation() {
		layNav = (LinearLayout) findViewById(R.id.pathNavigations);
		// The root entry has path "/" and ID and parent ID 0. The stack is cleared first so that
		// the root is its only entry.
		currentDetails = new Details("/", "retreat");
		currentDetails.setName("根目录");
		currentDetails.setID(0);
		currentDetails.setParentID(0);
		navigations.clear();
		navigations.add(currentDetails);

		// This must come after currentDetails is set, because the breadcrumb takes its label from
		// currentDetails' name.
		addLayoutNav();
	}

	private void initDatas() {
		adapter = new CloudFileAdapter(this, new ArrayList<Details>());
		adapter.setHiddenBack(true);
		adapter.setItemClick(this);
		lv.setAdapter(adapter);
		action = 8;
		// The first listing is the root folder, since resetNavigation ran earlier in onCreate.
		ShareOperateFactory.getInstance().getShareSelectOperate()
				.listFile(currentDetails);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lw_btn_head_left:
			// 点击返回
			fallback();
			break;
		case R.id.btCancel:
			// 点击取消
			finish();

			break;
		case R.id.btnSelect:
			// The root path "/" is refused with a message. Any other current folder is returned to
			// the caller.
			if (currentDetails.getPath().equalsIgnoreCase("/")) {
				Utils.MessageBox(this, "根目录不能共享");
			} else {
				Intent data = new Intent();
				data.putExtra("details", currentDetails);
				data.putExtra("type", "create");
				// The caller gets the chosen folder with type "create".
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initMHandler() {
		// Message codes: -100 shows the selected_info text, 2 appends the Details in msg.obj, 5
		// removes it, 65538 lists the current folder again, and 65537 refreshes the view and ends
		// pull-to-refresh.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -100:
					Utils.MessageBox(CloudShareSelectActivity.this,
							getResources().getString(R.string.selected_info));
					break;

				case 2:
					adapter.add((Details) msg.obj);

					break;

				case 65538:
					ShareOperateFactory.getInstance().getShareSelectOperate()
							.listFile(currentDetails);
					break;
				case 65537:
					notifyView();
					break;

				case 5:
					adapter.remove((Details) msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}

	private void fallback() {
		// Example: the stack is [root, A, B], so n=3. B is removed, A becomes current, breadcrumb
		// child 2 is removed, and A is listed again. With only the root left (n=1), the activity
		// finishes instead.
		int n = navigations.size();
		if (n > 1) {
			navigations.remove(n - 1);
			currentDetails = navigations.get(n - 2);
			layNav.removeView(layNav.getChildAt(n - 1));
			adapter.clear();
			ShareOperateFactory.getInstance().getShareSelectOperate()
					.listFile(currentDetails);

		}
		if (n <= 1) {
			this.finish();
		}
	}

	private void toggleSelected(int index) {
		Details details = adapter.getItem(index);
		// Only entries with fileType above 0 are opened. Opening one pushes it on the stack, adds
		// its breadcrumb, and lists its contents. Other entries do nothing.
		if (details.getFileType() > 0) {
			// 文件夹
			currentDetails = details;
			navigations.add(currentDetails);
			addLayoutNav();

			adapter.clear();
			ShareOperateFactory.getInstance().getShareSelectOperate()
					.listFile(currentDetails);
		}
	}

	// selectedIndex is the 1-based position of the tapped breadcrumb. Example: the stack is [root,
	// A, B, C] and A's breadcrumb (index 2) is tapped. C and B are popped and navigations.get(1) =
	// A becomes current. Tapping the last breadcrumb pops nothing and only lists that folder
	// again.
	final void fallback(int selectedIndex) {
		int n = navigations.size();

		while (n > selectedIndex) {
			navigations.remove(n - 1);
			layNav.removeView(layNav.getChildAt(n - 1));
			--n;
		}
		currentDetails = navigations.get(selectedIndex - 1);
		adapter.clear();
		ShareOperateFactory.getInstance().getShareSelectOperate()
				.listFile(currentDetails);
	}

	private void addLayoutNav() {
		// Read after the push but before this view is added, so it equals the new entry's 1-based
		// position. It is the value that fallback(int) expects.
		final int selectedIndex = navigations.size();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.folder_path_item, null);
		((TextView) view.findViewById(R.id.item_text)).setText(currentDetails
				.getName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fallback(selectedIndex);
			}
		});
		layNav.addView(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one to get the adapter index. Positions past the
		// adapter's items are ignored.
		position = position - 1;
		if (position < adapter.getCount()) {
			toggleSelected(position);
		}
	}

	@Override
	public void insert(Details details, Integer id) {
		// New entries are placed at the top of the list.
		adapter.insert(details, 0);
		notifyView();
	}

	@Override
	public void remove(Details detail) {

	}

	@Override
	public CloudFileAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void add(Details detail) {
		adapter.add(detail);
		notifyView();
	}

	@Override
	public void notifyView() {
		// Turns automatic change notification back on, redraws the list, and ends any running
		// pull-to-refresh.
		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
		lv.onRefreshComplete();
	}

	@Override
	public MyApplication getmApplication() {
		return super.getmApplication();

	}

	@Override
	public void refresh() {
		// Lists the current folder again without changing action or the wait-dialog setting.
		ShareOperateFactory.getInstance().getShareSelectOperate()
				.listFile(currentDetails);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes up one folder. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key uses the same path as the header back button: it goes up one folder, or
			// closes the page at the root.
			fallback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void closeOpenedItems() {

	}

	@Override
	public View getBottomTools() {
		return null;
	}

	@Override
	public int activityType() {
		return MelridexConst.ACTIVITY_CLOUD_FILE_MOVE;
	}

}
