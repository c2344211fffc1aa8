/*
 * Lets the user browse cloud folders one level at a time and pick one as a move destination,
 * returned to the caller with result code 2014 and the chosen Details under the "path" extra. The
 * breadcrumb stack `navigations` and the child views of `layNav` are kept index-aligned, and
 * `currentDetails` is always the stack's last element. Folder listings are requested through the
 * move-list operate of `MoveOperateFactory`, which is bound to this activity in `onCreate` and
 * released in `onDestroy`. Results come back as type 8 in `onResponse`, as `mHandler` messages, or
 * through the `ListOperateCallback` methods that fill `adapter`.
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
import com.galnovik.android.melridex.operate.factory.MoveOperateFactory;
import com.galnovik.android.melridex.operate.upload.RunningList;
import com.galnovik.android.melridex.util.PathUtils;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshListView;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class CloudFolderBrowserActivity extends BaseHttpActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ListOperateCallback {
	private LinearLayout layNav;
	// Breadcrumb stack: element 0 is the root built by resetNavigation, and element i matches
	// child view i of layNav.
	private List<Details> navigations;
	Details currentDetails;
	protected ListView listView;
	CloudFileAdapter adapter;
	private PullToRefreshListView lv;
	private int offset = 0;   
	private int limit = 50;
	// Set to 8 before each listing request in initDatas and on pull-to-refresh.
	int action;
	protected int sort = 0;  
	protected int order = 0;   

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lw_btn_head_left) {
			fallback();
		} else if (id == R.id.btCancel) {
			finish();
		} else if (id == R.id.btnUploadFolder) {
			// Takes the Details at index 1 of the first RunningList entry whose array has at least
			// two elements as the item being moved. If no entry qualifies, otherPath stays null
			// and the folder is always returned to the caller.
			String currentPath = currentDetails.getPath();
			String otherPath = null;
			LinkedHashMap<String, Object[]> map = RunningList.getInstance().getMultiOtherList();
			Set<String> set = map.keySet();
			for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				Object[] objects = map.get(key);
				if (objects.length >= 2) {
					Details details = (Details) objects[1];
					otherPath = details.getPath();
					break;
				}
			}
			// Target is already the item's parent folder, so nothing has to be moved
			boolean isTheRoot = false;
			if (otherPath != null) {
				// Case-insensitive checks: both paths equal "/" is one case. The other case is
				// when currentPath plus "/" equals otherPath's parent plus "/". For example,
				// currentPath "/a" matches when getParentPath("/a/b") gives "/a", since both
				// become "/a/".
				isTheRoot = "/".equalsIgnoreCase(otherPath) && "/".equalsIgnoreCase(currentPath);
				String currentPathTemp = currentPath+"/";
				String otherPathParentTemp = PathUtils.getParentPath(otherPath)+"/"; 
				isTheRoot = currentPathTemp.equalsIgnoreCase(otherPathParentTemp)?true:isTheRoot; 
			}
			if (isTheRoot) {
				// The activity closes without calling setResult here, so the caller gets no 2014
				// result for this case.
				Utils.MessageBox(this, getString(R.string.move_success));
				finish();
			} else {
				// Reuses the launching intent to carry the selected folder back.
				Intent intent = getIntent();
				intent.putExtra("path", currentDetails);
				setResult(2014, intent);
				finish();
			}
		}
	}

	@Override
	public int activityType() {
		return MelridexConst.ACTIVITY_CLOUD_FILE_MOVE;
	}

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
		setContentView(R.layout.lw_activity_cloud_file_browser);
		navigations = new ArrayList<Details>();
		resetNavigation();
		// Destroying first and then calling setParams binds the factory's operates to this
		// activity before initDatas issues the first listing.
		MoveOperateFactory.getInstance().destory();
		MoveOperateFactory.getInstance().setParams(this, this);
		initButtonView();
		initListView();
		initDatas();

	}

	@Override
	protected void onDestroy() {

		MoveOperateFactory.getInstance().destory();
		super.onDestroy();
	}

	private void initButtonView() {
		findViewById(R.id.lw_btn_head_left).setOnClickListener(this);
		findViewById(R.id.btnUploadFolder).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
	}

	@Override
	public void onResponse(int type, Bundle bundleParam, boolean success,
			String responseCode, Object obj, MelridexServerException ex) {
		// Response type 8 goes to the move-list operate and type 9 to the create-folder operate;
		// any other type is ignored.
		switch (type) {
		case 8:
			MoveOperateFactory.getInstance().getMoveListOperate()
					.onResponse(type, bundleParam, success, responseCode, obj, ex);
			break;
		case 9:
			MoveOperateFactory.getInstance().getCreateFolderOperate()
					.onResponse(type, bundleParam, success, responseCode, obj, ex);
			break;
		default:
			break;
		}
	}

	private void initListView() {
		lv = (PullToRefreshListView) findViewById(R.id.lv);

		// Rows are handled through the inner ListView, while refresh and empty-view handling stay
		// on the pull-to-refresh wrapper.
		listView = lv.getRefreshableView();
		View view = getLayoutInflater().inflate(R.layout.empty, null);
		lv.setEmptyView(view);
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

				// The pull header shows the time of this refresh, with date and time abbreviated.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				action = 8;
				// Pull-to-refresh turns off the operate's wait display before re-listing the
				// current folder.
				MoveOperateFactory.getInstance().getMoveListOperate().setCanShowWait(false);
				MoveOperateFactory.getInstance().getMoveListOperate()
						.listMoveFile(currentDetails);
			}
		});
		lv.setOnItemClickListener(this);
	}

	// Resets the stack to a single root entry with path "/", ID 0 and parent ID 0, and adds its
	// breadcrumb. navigations must already exist, so onCreate creates it first.
	private void resetNavigation() {
		this.layNav = (LinearLayout) findViewById(R.id.pathNavigations);
		currentDetails = new Details("/", "retreat");
		currentDetails.setName("根目录");
		currentDetails.setID(0);
		currentDetails.setParentID(0);
		navigations.clear();
		navigations.add(currentDetails);
		addLayoutNav();
	}

	private void initDatas() {
		// The adapter starts empty and is filled by the listing that follows.
		adapter = new CloudFileAdapter(this, new ArrayList<Details>());
		adapter.setHiddenBack(true);
		adapter.setItemClick(this);
		lv.setAdapter(adapter);
		action = 8;
		MoveOperateFactory.getInstance().getMoveListOperate()
				.listMoveFile(currentDetails);
	}

	@Override
	public void initMHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 65537 refreshes the list. 2 and 5 add or remove the Details carried in msg.obj.
				// 65538 lists the current folder again, and -100 shows the selected_info message.
				switch (msg.what) {
				case 65537:
					notifyView();
					break;
				case 2:
					Details d;
					d = (Details) msg.obj;
					adapter.add(d);
					break;
				case 5:
					Details r;
					r = (Details) msg.obj;
					adapter.remove(r);
					break;
				case 65538:
					MoveOperateFactory.getInstance().getMoveListOperate()
							.listMoveFile(currentDetails);
					break;
				case -100:
					Utils.MessageBox(CloudFolderBrowserActivity.this, getResources()
							.getString(R.string.selected_info));
					break;
				}
			}
		};
	}

	// Goes up one level. For example, with navSize 3 it removes stack entry 2 and breadcrumb view
	// 2, makes entry 1 current, and relists it. At the root, where navSize is 1, the activity
	// finishes instead.
	private void fallback() {
		int navSize = this.navigations.size();
		if (navSize > 1) {
			this.navigations.remove(navSize - 1);
			this.currentDetails = navigations.get(navSize - 2);
			this.layNav.removeView(layNav.getChildAt(navSize - 1));
			this.adapter.clear();
			adapter.setNotifyOnChange(true);
			adapter.notifyDataSetChanged();
			MoveOperateFactory.getInstance().getMoveListOperate()
					.listMoveFile(currentDetails);

		}
		if (navSize <= 1) { 
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is shifted down by one before indexing the adapter. Positions at or
		// past the adapter's count are ignored.
		int realPositon = position - 1;
		if (realPositon < adapter.getCount()) {
			toggleSelected(realPositon);
		}
	}

	private void toggleSelected(int position) {

		Details item = adapter.getItem(position);
		// Only items with a fileType above 0 are entered. Any other item is left as it is and
		// nothing is listed.
		if (item.getFileType() > 0) {
			this.currentDetails = item;
			navigations.add(currentDetails);
			this.addLayoutNav();
			adapter.clear();
			MoveOperateFactory.getInstance().getMoveListOperate()
					.listMoveFile(currentDetails);
		}

	}

	// position is the 1-based breadcrumb index captured in addLayoutNav. For example, with four
	// crumbs, tapping crumb 2 removes entries 3 and 2, makes entry 1 current and relists it.
	// Tapping the last crumb removes nothing and just relists.
	final void fallback(final int position) {

		int count = navigations.size();
		for (int i = count; i > position; i--) {
			this.navigations.remove(i - 1);
			this.layNav.removeView(layNav.getChildAt(i - 1));
		}
		this.currentDetails = navigations.get(position - 1);
		adapter.clear();
		MoveOperateFactory.getInstance().getMoveListOperate()
				.listMoveFile(currentDetails);
	}

	private void addLayoutNav() {
		// Read after the entry was pushed, so it equals this crumb's 1-based place in the stack.
		final int position = navigations.size();
		View item = LayoutInflater.from(this).inflate(R.layout.folder_path_item, null);
		TextView tv = (TextView) item.findViewById(R.id.item_text);
		tv.setText(this.currentDetails.getName());
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fallback(position);
			}
		});

		layNav.addView(item);

	}

	@Override
	public void remove(Details item) {

	}

	@Override
	public void insert(Details item, Integer index) {
		// The index argument is not used; new items always go to the top of the list.
		adapter.insert(item, 0);
		notifyView();
	}

	@Override
	public CloudFileAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public void add(Details item) {
		adapter.add(item);
		notifyView();
	}

	@Override
	public void notifyView() {
		// Besides redrawing the rows, this ends any running pull-to-refresh animation.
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
		MoveOperateFactory.getInstance().getMoveListOperate()
				.listMoveFile(currentDetails);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fallback();
			// Back is consumed. It walks up one folder and only closes the activity at the
			// root.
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
}
