/*
 * Shows a cloud backup listing of photos or videos, chosen by the intent's "type" extra, with
 * folder navigation, multi-select and per-row or bottom-bar file actions. Two singletons carry
 * shared state: LocalNavigation holds the folder stack, the current folder and pending add and
 * delete lists, while DialogFactory supplies the operations that send requests and call back
 * through the list callback interfaces. onCreate must reset DialogFactory and bind it to this
 * activity before views are built; each onResume then builds a new adapter and starts a load.
 * Server replies reach onResponse and are routed by action code, while mHandler messages edit the
 * adapter and the wait state. The right header button switches multi-select mode, which in turn
 * toggles the bottom tools, swiping and pull-to-refresh.
 */
package com.galnovik.android.melridex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.components.DetailsComparator;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.interf.list.ListAdapterCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.LinkOperate;
import com.galnovik.android.melridex.operate.factory.DialogFactory;
import com.galnovik.android.melridex.operate.listopen.OpenSoftDownOperate;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.HeadBar;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshSwipeListView;
import com.galnovik.android.melridex.widget.swipelistview.BaseSwipeListViewListener;
import com.galnovik.android.melridex.widget.swipelistview.SwipeListView;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.List;

public class BackupViewActivity extends BaseHttpActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ListOperateCallback, ListParamsCallback, ListAdapterCallback {

	/**
	 * Defaults to 71, the code paired with filter 1 and the "photo" type; a missing or unknown
	 * type keeps it. onResume, onRefresh and fallback all branch on this value.
	 */
	private int action = 71;
	private HeadBar headBar;
	/**
	 * Set from a clicked row button's tag by the getSelectDetails methods.
	 */
	private int position;
	private View bottomTools;
	public static final String PHOTOVIEW = "photo";
	public static final String VIDEOVIEW = "video";
	public PullToRefreshSwipeListView lv;
	CloudFileAdapter adapter;
	/**
	 * Passed as the offset of every startLoadPhoto call; only setOffset changes it.
	 */
	int offset = 0;
	/**
	 * 10 * 1000 = 10000, handed out through getLimit.
	 */
	private int limit = 10 * 1000;
	/**
	 * sort and order go to every photo load and to the DetailsComparator in initDatas, so
	 * re-sorted local additions follow the server's ordering.
	 */
	protected int sort = 0;
	protected int order = 0;
	/**
	 * 1 selects the photo load in initDatas; any other value, such as the 3 set for videos,
	 * selects the video load.
	 */
	private int filter = 1;
	private TextView tvFileCount;
	private TextView tvDirCount;
	/**
	 * The SwipeListView inside lv; rows, footer and adapter are attached to it, not to the pull
	 * wrapper.
	 */
	protected SwipeListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_photo_backup_view);
		String type = getIntent().getStringExtra("type");
		// DialogFactory is a singleton, so operations left over from an earlier screen are
		// destroyed before this activity is passed in; this must happen before the sort and search
		// operations are created below.
		DialogFactory.getInstance().destory();
		DialogFactory.getInstance().setParams(this, this);
		// equals on the constant is null-safe, so an intent without "type" falls through both
		// branches.
		if (PHOTOVIEW.equals(type)) {
			this.setAction(71);
			setFilter(1);
		} else if (VIDEOVIEW.equals(type)) {
			this.setAction(73);
			setFilter(3);
		}
		// The stack is reset to root before any load, so loads begin at "/".
		resetNavigation();

		initView();
		// initListView must run after initView and before onResume, because initDatas writes to
		// the footer text views created here.
		initListView();
		DialogFactory.getInstance().getSortListOperate().create();
		DialogFactory.getInstance().getSearchOperate().initSearch();
	}

	private void initView() {

		headBar = (HeadBar) findViewById(R.id.lw_headbar);
		findViewById(R.id.btnSort).setOnClickListener(this);
		headBar.getRightItem().setOnClickListener(this);
		headBar.getLeftItem().setOnClickListener(this);

		bottomTools = findViewById(R.id.llBottomTools);
		bottomTools.findViewById(R.id.btnBottomDelete).setOnClickListener(this);
		bottomTools.findViewById(R.id.btnBottomLink).setOnClickListener(this);
		bottomTools.findViewById(R.id.btnBottomRename).setOnClickListener(this);
		bottomTools.findViewById(R.id.btnBottomMove).setOnClickListener(this);
		bottomTools.findViewById(R.id.btnBottomDownload).setOnClickListener(this);
	}

	private void initListView() {
		// The footer shows the file and folder counts that notifyView writes.
		View foot = getLayoutInflater().inflate(R.layout.lw_list_cloud_foot, null);
		lv = (PullToRefreshSwipeListView) findViewById(R.id.lv);
		View empView = getLayoutInflater().inflate(R.layout.empty, null);
		lv.setEmptyView(empView);
		((TextView) findViewById(R.id.nofile_tv)).setText(getResources().getText(R.string.no_file_bg_text));
		// The progress bar stays visible and the no-file view hidden until a hideWait call.
		this.showWait();

		listView = lv.getRefreshableView();
		// The footer is added here, before onResume calls setAdapter, which older platform
		// releases require for footers.
		lv.getRefreshableView().addFooterView(foot);
		foot.setVisibility(View.VISIBLE);
		listView.requestFocus();
		tvFileCount = (TextView) foot.findViewById(R.id.tvFileCount);
		tvDirCount = (TextView) foot.findViewById(R.id.tvDirCount);

		// Front-view clicks pass the swipe list's own position straight to toggleSelected, with no
		// header offset, unlike onItemClick.
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				toggleSelected(position);
			}
		});
		listView.setOnItemClickListener(this);

		// The swipe list's own scroll listener is put on the wrapper so the swipe list still
		// receives scroll events.
		lv.setOnScrollListener(lv.getRefreshableView().getScrollListener());
		lv.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<SwipeListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<SwipeListView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				// Any pull closes rows that were swiped open.
				refreshView.getRefreshableView().closeOpenedItems();
			}

		});

		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
				// 单位毫秒
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE
								| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
				// 刷新时间显示
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The reload always targets whatever folder is on top of the navigation stack.
				Details currentDetails = LocalNavigation.getInstance().getCurrentDetails();
				// Actions 71, 73 and 29 start a reload here; for any other action the pull only
				// updates the time label.
				if (getAction() == 71) {
					DialogFactory.getInstance().getListPhotoOperate().startListPhoto(currentDetails);
				} else if (getAction() == 73) {
					DialogFactory.getInstance().getListPhotoOperate()
							.setCurrentDetails(currentDetails).startLoadVideo(0, 0, 0, 1, false);
				} else if (getAction() == 29) {
					// For action 29 the progress view is suppressed, since the pull header already
					// shows progress.
					DialogFactory.getInstance().getListPhotoOperate().setCanShowWait(false);
					DialogFactory.getInstance().getListPhotoOperate()
							.setCurrentDetails(currentDetails).startLoadPhoto(sort, order, offset, 0, false);
				}
			}
		});
	}

	/**
	 * Positions at or past the adapter count, such as the footer, are ignored. In multi mode a
	 * click toggles the row's selection; otherwise a folder click opens it and a file click opens
	 * the file.
	 */
	public void toggleSelected(int position) {
		if (position < adapter.getCount()) {
			if (adapter.getIsMuliMode()) {
				adapter.toggleSelected(position);
				// The right button reads "全选" while some rows are unselected and "取消" once all
				// are; toggleSelectedByRight reads this text to choose its next step.
				if (adapter.getSelectedCount() < adapter.getCount()) {
					headBar.getRightItem().setText("全选");
				} else if (adapter.getSelectedCount() == adapter.getCount()) {
					headBar.getRightItem().setText("取消");
				}
				String title = String.format(getResources().getString(R.string.lw_multi_selected_title),
						adapter.getSelectedCount());
				headBar.getCenterTitleView().setText(title);
				List<Details> items = adapter.getSelectedItems();
				Integer selectFileCount = adapter.getSelectFileCountInteger();
				Integer selectFolderCount = adapter.getSelectFolderCountInteger();
				// The bottom bar is enabled from the total selected and the file and folder counts
				// among them.
				DialogFactory.getInstance().getBottomStateOperate()
						.setBottomavailable(items.size(), selectFileCount, selectFolderCount);
			} else {
				Details item = adapter.getItem(position);
				// A fileType above 0 is treated as a folder.
				if (item.getFileType() > 0) {
					// 进入下一级目录
					tvFileCount.setText(new StringBuilder(Integer.toString(0)).append("个文件"));
					tvDirCount.setText(new StringBuilder(Integer.toString(0)).append("个文件夹"));
					// 更新当前列表状态，并刷新列表
					updateNavigation(item);

					// Open rows are closed and the adapter cleared before the load, so rows of the
					// old folder never mix with the new listing.
					closeOpenedItems();
					adapter.clear();
					DialogFactory.getInstance().getListPhotoOperate().setCurrentDetails(item)
							.startLoadPhoto(sort, order, offset, 0, false);

				} else {
					List<Details> list = new ArrayList<Details>();
					// The whole listing is passed, not just the clicked item, so the detail screen
					// can page through it from the given index; the cast requires getAllDetail to
					// return an ArrayList.
					list = adapter.getAllDetail();
					OpenSoftDownOperate openSoftDownOperate = DialogFactory.getInstance().getOpenSoftDownOperate();
					openSoftDownOperate.open(list);
					// The detail screen opens only when the open operation reports that no
					// download is needed.
					if (!openSoftDownOperate.isNeedDown()) {
						Intent intent = new Intent(this, CloudFileDetailActivity.class);
						intent.putParcelableArrayListExtra("files", (ArrayList) list);
						intent.putExtra("index", position);
						// Its result returns through onActivityResult, which passes it to
						// DialogFactory.
						startActivityForResult(intent, 0);
					}
				}
			}
		}
	}

	@Override
	public void onResponse(int action, Bundle requestMap, boolean result, String errorCode, Object data,
			MelridexServerException httpException) {
		// Each action code goes to the operation that sent that request; codes not listed fall to
		// default and are ignored.
		switch (action) {
		case 29:
			// For 29 the operation is first set to LocalNavigation's current folder, so the reply
			// is applied to the folder now on top of the stack.
			DialogFactory
					.getInstance()
					.getListPhotoOperate()
					.setCurrentDetails(LocalNavigation.getInstance().getCurrentDetails())
					.onResponse(action, requestMap, result, errorCode, data, httpException);
			break;
		case 71:
			DialogFactory.getInstance().getListPhotoOperate()
					.onResponse(action, requestMap, result, errorCode, data, httpException);
			break;
		case 9:
			DialogFactory.getInstance().getCreateFolderOperate()
					.onResponse(action, requestMap, result, errorCode, data, httpException);
			break;
		// 文件删除
		case 16:
			DialogFactory.getInstance().getDeleteOperate()
					.onResponse(action, requestMap, result, errorCode, data, httpException);
			break;
		// 重命名
		case 15:
			DialogFactory.getInstance().getRenameOperate()
					.onResponse(action, requestMap, result, errorCode, data, httpException);
			break;
		// 短信邮件分享
		case 32:
		// Codes 32 through 37 and 51 fall through to one shared link operation.
		case 33:
		case 34:

		case 35:
		case 36:
		case 37:
		case 51:
			DialogFactory.getInstance().getLinkOperate()
					.onResponse(action, requestMap, result, errorCode, data, httpException);
			break;
		case 39:
			DialogFactory.getInstance().getMoveFileOperate()
					.onResponse(action, requestMap, result, errorCode, data, httpException);
			break;
		// 下载文件
		case 13:
			DialogFactory.getInstance().getDownloadFileOperate()
					.onResponse(action, requestMap, result, errorCode, data, httpException);
			break;
		case 10:
			DialogFactory.getInstance().getUploadFileOperate()
					.onResponse(action, requestMap, result, errorCode, data, httpException);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initDatas runs on every resume, so coming back from the detail screen rebuilds the
		// adapter and reloads the list.
		initDatas();
		// Only actions 73 and 71 set a title here; any other action keeps the current one.
		if (action == 73) {
			headBar.getCenterTitleView().setText(R.string.video_back_view_title);
		} else if (action == 71) {
			headBar.getCenterTitleView().setText(R.string.photo_back_view_title);
		}
	}

	private void initDatas() {
		// A new empty adapter replaces the old one each time, so rows from a previous resume are
		// dropped.
		adapter = new CloudFileAdapter(this, new ArrayList<Details>());
		tvFileCount.setText(new StringBuilder(Integer.toString(0)).append("个文件"));
		tvDirCount.setText(new StringBuilder(Integer.toString(0)).append("个文件夹"));
		adapter.setItemClick(this);

		listView.setAdapter(adapter);
		// Photo mode loads with the stored sort, order and offset; video mode always loads with
		// zeros.
		if (1 == getFilter()) {
			DialogFactory.getInstance().getListPhotoOperate()
					.setCurrentDetails(LocalNavigation.getInstance().getCurrentDetails())
					.startLoadPhoto(sort, order, offset, 1, false);
		} else {
			DialogFactory.getInstance().getListPhotoOperate()
					.setCurrentDetails(LocalNavigation.getInstance().getCurrentDetails())
					.startLoadVideo(0, 0, 0, 1, false);
		}
		// Deletions and additions recorded elsewhere in LocalNavigation are applied here, and both
		// lists are cleared at the end so each entry is used once.
		List<Details> deleteList = LocalNavigation.getInstance().getDeleteList();
		for (int i = 0; i < deleteList.size(); i++) {
			adapter.remove(deleteList.get(i));
		}
		boolean isNeedSort = false;
		List<Details> addList = LocalNavigation.getInstance().getAddList();
		Details currentDetails = LocalNavigation.getInstance().getCurrentDetails();
		for (int i = 0; i < addList.size(); i++) {
			Details details = addList.get(i);
			// An addition is kept only if its parent is the current folder and the adapter lacks
			// it. For example, with current ID 5, an item with parent 5 is added and triggers a
			// sort, while one with parent 7 is skipped and still cleared, so it is dropped.
			if (details.getParentID() == currentDetails.getID() && adapter.getPosition(details) < 0) {
				adapter.add(details);
				isNeedSort = true;
			}
		}
		// Sorting happens only when something was added, using the same sort and order as the
		// server loads.
		if (isNeedSort) {
			DetailsComparator comparator = new DetailsComparator();
			comparator.setMode(order);
			comparator.setSort(sort);
			adapter.sort(comparator);
		}
		addList.clear();
		deleteList.clear();

	}

	/**
	 * Leaves the stack with only the root entry, so a size of 1 means "at root" to fallback,
	 * revertTopStatus and toggleSelectedByRight.
	 */
	private void resetNavigation() {
		LocalNavigation instance = LocalNavigation.getInstance();
		// 导航堆栈为根
		Details details = new Details("/", "retreat");
		instance.setCurrentDetails(details);
		instance.getNavigations().clear();
		instance.getNavigations().add(details);
	}

	/**
	 * 退出多选模式，恢复头部状态
	 */
	private void revertTopStatus() {
		// Does nothing unless multi mode is on. It clears the selection, leaves multi mode, hides
		// the bottom tools and disables the bottom state before restoring the list mode and title.
		if (adapter == null || !adapter.getIsMuliMode()) {
			return;
		}
		headBar.getRightItem().setText("编辑");
		adapter.clearSelected();
		adapter.toggleMutliMode();
		displayBottomTools(false);
		DialogFactory.getInstance().getBottomStateOperate().setBottomUnavailable();

		// Multi mode turns off swiping and pulling; normal mode brings back long-press swipe,
		// swipe mode 3 and pull-from-start.
		if (adapter.getIsMuliMode()) {
			lv.getRefreshableView().setSwipeOpenOnLongPress(false);
			lv.setMode(PullToRefreshBase.Mode.DISABLED);
			lv.getRefreshableView().setSwipeMode(0);
		} else {
			lv.getRefreshableView().setSwipeOpenOnLongPress(true);
			lv.getRefreshableView().setSwipeMode(3);
			lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		LocalNavigation instance = LocalNavigation.getInstance();
		// At root the photo title resource is shown; deeper in, the current folder's name is
		// shown.
		if (instance.getNavigations().size() <= 1) {
			headBar.getCenterTitleView().setText(R.string.photo_back_view_title);
			headBar.getCenterDownArrowView().setVisibility(View.GONE);
			headBar.setShowDownArrow(false);
		} else {
			Details currentDetails = instance.getCurrentDetails();
			headBar.getCenterTitleView().setText(currentDetails.getName());
			headBar.setShowDownArrow(false);
		}
	}

	/**
	 * 更新导航堆栈与头部标题
	 * 
	 * @param details
	 */
	private void updateNavigation(Details details) {

		// Pushes the folder and makes it current; fallback pops it again.
		LocalNavigation instance = LocalNavigation.getInstance();

		instance.setCurrentDetails(details);
		instance.getNavigations().add(details);

		// The root path "/" gets the fixed photo title, any other path the folder's name.
		if ("/".equalsIgnoreCase(details.getPath())) {
			headBar.getCenterTitleView().setText(R.string.photo_back_view_title);
			headBar.getCenterDownArrowView().setVisibility(View.GONE);
		} else {
			headBar.getCenterTitleView().setText(details.getName());
			headBar.getCenterDownArrowView().setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isExist(Details details) {
		return adapter.isExist(details);
	}

	@Override
	public int getSort() {
		return sort;
	}

	@Override
	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int getFilter() {
		return filter;
	}

	@Override
	public void setFilter(int filter) {
		this.filter = filter;
	}

	@Override
	public int getLimit() {
		return limit;

	}

	@Override
	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public void notifyView(boolean isNeedComplete) {
		// Files are counted as rows minus folders: 12 rows with 3 folders show "9个文件" and "3个文件夹".
		tvFileCount.setText(new StringBuilder(Integer.toString((adapter.getCount() - adapter.getFolderCount())))
				.append("个文件"));
		tvDirCount.setText(new StringBuilder(Integer.toString(adapter.getFolderCount())).append("个文件夹"));
		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
		// The pull-to-refresh state is ended only when the caller asks for it.
		if (isNeedComplete) {
			lv.onRefreshComplete();
		}
		int size = LocalNavigation.getInstance().getNavigations().size();
	}

	@Override
	public void showWait() {
		findViewById(R.id.lw_back_view_progressbar).setVisibility(View.VISIBLE);
		findViewById(R.id.no_file).setVisibility(View.GONE);
	}

	@Override
	public void hideWait(boolean isEmpty) {
		findViewById(R.id.lw_back_view_progressbar).setVisibility(View.GONE);
		// The no-file view is shown only when isEmpty is true; a false argument leaves it as it
		// was.
		if (isEmpty) {
			findViewById(R.id.no_file).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideWait() {
		// Chooses the empty view from the adapter's row count.
		if (adapter.getCount() == 0) {
			hideWait(true);
		} else {
			hideWait(false);
		}
	}

	@Override
	public int getAction() {
		return action;
	}

	@Override
	public void setAction(int action) {
		this.action = action;
	}

	@Override
	public void insert(Details details, Integer positon) {
		// The positon argument is not used; the item always goes to index 0. notifyView then
		// updates the counts and ends any refresh.
		adapter.insert(details, 0);
		notifyView();
	}

	@Override
	public void add(Details details) {
		adapter.add(details);
		notifyView();
	}

	@Override
	public void remove(Details details) {
		// No notifyView follows, so the footer counts stay unchanged until the next notify.
		adapter.remove(details);

	}

	@Override
	public void notifyView() {
		tvFileCount.setText(new StringBuilder(Integer.toString((adapter.getCount() - adapter.getFolderCount())))
				.append("个文件"));
		tvDirCount.setText(new StringBuilder(Integer.toString(adapter.getFolderCount())).append("个文件夹"));
		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
		lv.onRefreshComplete();
		int size = LocalNavigation.getInstance().getNavigations().size();
	}

	/**
	 * The back button. In multi mode it only leaves multi mode and restores the title; otherwise
	 * it pops one folder level or finishes the activity at root.
	 */
	private void fallback() {
		if (adapter != null && adapter.getIsMuliMode()) {
			headBar.getRightItem().setText("编辑");
			adapter.clearSelected();
			adapter.toggleMutliMode();
			// Below root the current folder's name is the title; at root the title follows the
			// action, the video title for 73 and the photo title otherwise.
			if (LocalNavigation.getInstance().getNavigations().size() > 1) {
				headBar.getCenterTitleView().setText(LocalNavigation.getInstance().getCurrentDetails().getName());
			} else if (action == 73) {
				headBar.getCenterTitleView().setText(R.string.video_back_view_title);
			} else {
				headBar.getCenterTitleView().setText(R.string.photo_back_view_title);
			}
			headBar.setShowDownArrow(false);
			DialogFactory.getInstance().getBottomStateOperate().setBottomUnavailable();

			if (adapter.getIsMuliMode()) {
				lv.setMode(PullToRefreshBase.Mode.DISABLED);
				lv.getRefreshableView().setSwipeMode(0);
				lv.getRefreshableView().setSwipeOpenOnLongPress(false);
			} else {
				lv.getRefreshableView().setSwipeOpenOnLongPress(true);
				lv.getRefreshableView().setSwipeMode(3);
				lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			// 显示Bottom tools
			displayBottomTools(adapter.getIsMuliMode());
			closeOpenedItems();
		} else {
			LocalNavigation instance = LocalNavigation.getInstance();
			int size = instance.getNavigations().size();
			// 移除当前节点，并设置当前节点为上层节点
			if (size > 1) {
				instance.getNavigations().remove(size - 1);
				Details parentDetails = instance.getNavigations().get(size - 2);

				instance.setCurrentDetails(parentDetails);

				headBar.getCenterTitleView().setText(parentDetails.getName());
				headBar.getCenterDownArrowView().setVisibility(View.GONE);
				closeOpenedItems();
				// The adapter is cleared before the parent's load so the child's rows are gone at
				// once.
				adapter.clear();
				DialogFactory.getInstance().getListPhotoOperate().setCurrentDetails(parentDetails)
						.startLoadPhoto(sort, order, offset, 0, false);
			}
			if (instance.getNavigations().size() <= 1) {
				headBar.getCenterTitleView().setText(action == 73 ? R.string.video_back_view_title : R.string.photo_back_view_title);
				headBar.getCenterDownArrowView().setVisibility(View.GONE);
			}

			if (size <= 1) {
				finish();
				return;
			}
		}
	}

	/**
	 * When the clicked id equals defaultItem (a row's own button), the row index comes from the
	 * view's Integer tag. Otherwise, from the bottom bar, the first selected item is used, so at
	 * least one row must be selected.
	 */
	public Details getSelectDetails(int item, int defaultItem, View v) {
		Details details;
		if (item == defaultItem) {
			position = (Integer) v.getTag();
			details = adapter.getItem(position);
		} else {
			details = adapter.getSelectedItems().get(0);
		}

		return details;
	}

	/**
	 * Same choice as getSelectDetails, but returns one row in a new list or the adapter's whole
	 * selection.
	 */
	public List<Details> getSelectDetailsList(int item, int defaultItem, View v) {
		List<Details> selectDetails;
		if (item == defaultItem) {
			position = (Integer) v.getTag();
			selectDetails = new ArrayList<Details>();
			selectDetails.add(adapter.getItem(position));
		} else {
			selectDetails = adapter.getSelectedItems();
		}

		return selectDetails;
	}

	@Override
	public void closeOpenedItems() {
		listView.closeOpenedItems();
	}

	@Override
	public CloudFileAdapter getAdapter() {
		return adapter;
	}

	/**
	 * revertTopStatus already leaves multi mode; the block below forces it off, hides the tools
	 * and resets the button if it is still on.
	 */
	private void toggleMutliHiden() {
		revertTopStatus();
		if (adapter.getIsMuliMode()) {
			adapter.setMuliMode(false);
			displayBottomTools(false);
			headBar.getRightItem().setText("编辑");
		}
	}

	@Override
	public void refresh() {
		Details currentDetails = LocalNavigation.getInstance().getCurrentDetails();
		DialogFactory.getInstance().getListPhotoOperate().startListPhoto(currentDetails);
	}

	@Override
	public View getBottomTools() {
		return bottomTools;
	}

	@Override
	public int activityType() {
		return MelridexConst.ACTIVITY_CLOUD_FILE_DETAIL;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// toggleSelected checks the bound again, so a click on the footer is still dropped.
		if (position < adapter.getCount() || adapter.getIsMuliMode()) {
			// 减去头部的，应该只有1个
			int o = position - 1;
			if (o < 0) {
				o = position;
			}
			this.toggleSelected(o);
		}
	}

	@Override
	public void initMHandler() {
		// mHandler is replaced here; messages 5 and 2 must carry a Details in obj.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 5:
					Details delDetails = (Details) msg.obj;
					// Removals and additions through messages 5 and 2 redraw without updating the
					// footer counts.
					adapter.remove(delDetails);
					break;

				case 2:
					Details addDetails = (Details) msg.obj;

					adapter.add(addDetails);

					break;

				case 12:
					adapter.notifyDataSetChanged();
					break;

				case 65537:
					hideWait(false);
					notifyView();

					break;

				case 65538:
					// When there is no network the wait state just ends; otherwise the current
					// folder is listed again.
					if (Utils.hasNoNet(MelridexContext.cxt)) {
						hideWait();
					} else {
						Details currentDetails = LocalNavigation.getInstance().getCurrentDetails();
						DialogFactory.getInstance().getListPhotoOperate().startListPhoto(currentDetails);
					}
					break;

				case -100:
					Utils.MessageBox(BackupViewActivity.this,
							BackupViewActivity.this.getResources().getString(R.string.selected_info));
					break;
				case 65539:
					// Same check as hideWait(), then ends the pull-to-refresh state.
					if (adapter.getCount() == 0) {
						hideWait(true);
					} else {
						hideWait(false);
					}
					lv.onRefreshComplete();
					break;
				}
			}

		};
	}

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before the factory is destroyed, while its operations still
		// exist.
		DialogFactory.getInstance().getWpsOpenOfficeOperate().unRegisterReceiver();
		DialogFactory.getInstance().destory();
		super.onDestroy();
	};

	@Override
	public void onClick(View v) {
		// Row buttons (btnList*) and bottom-bar buttons (btnBottom*) share one branch each; the
		// getSelect methods tell them apart by id.
		int id = v.getId();

		if (id == R.id.btnListDownload || id == R.id.btnBottomDownload) {

			// Open rows are closed with the animation time set to 1, then it is set back to 0.
			listView.setAnimationTime(1);
			closeOpenedItems();
			listView.setAnimationTime(0);
			// The selection is read before toggleMutliHiden, because leaving multi mode clears the
			// adapter's selection.
			List<Details> selectDetails = getSelectDetailsList(id, R.id.btnListDownload, v);
			toggleMutliHiden();
			DialogFactory.getInstance().getDownloadFileOperate().startDownLoad(selectDetails);

		} else if (id == R.id.btnBottomMove || id == R.id.btnListMove) {
			List<Details> moveDetails = getSelectDetailsList(id, R.id.btnListMove, v);
			toggleMutliHiden();
			DialogFactory.getInstance().getMoveFileOperate().startMoveSelect(moveDetails);

		} else if (id == R.id.btnBottomDelete || id == R.id.btnListDelete) {
			List<Details> delDetails = getSelectDetailsList(id, R.id.btnListDelete, v);
			toggleMutliHiden();
			DialogFactory.getInstance().getDeleteOperate().startFileDelete(delDetails);
		} else if (id == R.id.btnListRename || id == R.id.btnBottomRename) {
			// The target is read before revertTopStatus clears the selection.
			Details renameDetails = getSelectDetails(id, R.id.btnListRename, v);
			revertTopStatus();
			DialogFactory.getInstance().getRenameOperate().show();
			DialogFactory.getInstance().getRenameOperate().setRenameText(renameDetails);
			DialogFactory.getInstance().getRenameOperate().setDetails(renameDetails);
		} else if (id == R.id.btnListLink || id == R.id.btnBottomLink) {
			// The link branch keeps multi mode and the selection; it only closes swiped rows.
			List<Details> linkDetails = getSelectDetailsList(id, R.id.btnListLink, v);
			LinkOperate operate = DialogFactory.getInstance().getLinkOperate();
			operate.setDetails(linkDetails);
			operate.show();
			closeOpenedItems();
		} else if (id == R.id.btnSort) {
			// The sort popup is anchored to the button's parent view.
			DialogFactory.getInstance().getSortListOperate().show((View) v.getParent());
			v.setSelected(true);
		} else if (id == R.id.lw_head_btn_right) {
			toggleSelectedByRight(v);
		} else if (id == R.id.lw_btn_head_left) {
			fallback();
		}
	}

	/**
	 * A three-state switch driven by the right button's text. "全选" selects every row and becomes
	 * "取消"; "取消" clears, leaves multi mode and becomes "编辑"; any other text enters multi mode with
	 * nothing selected and becomes "全选".
	 */
	private void toggleSelectedByRight(View item) {
		if (adapter == null) {
			return;
		}
		listView.closeOpenedItems();
		// The button's selected state mirrors whether the bottom tools were visible before this
		// click.
		item.setSelected(bottomTools.getVisibility() == View.VISIBLE);
		if ("全选".equalsIgnoreCase(headBar.getRightItem().getText().toString())) {
			headBar.getRightItem().setText("取消");
			adapter.toggleSelectedAll(true);
			String title = String.format(getResources().getString(R.string.lw_multi_selected_title),
					adapter.getSelectedCount());
			headBar.getCenterTitleView().setText(title);
			headBar.setShowDownArrow(false);
			List<Details> items = adapter.getSelectedItems();
			Integer selectFileCount = adapter.getSelectFileCountInteger();
			Integer selectFolderCount = adapter.getSelectFolderCountInteger();
			DialogFactory.getInstance().getBottomStateOperate()
					.setBottomavailable(items.size(), selectFileCount, selectFolderCount);
		} else if ("取消".equalsIgnoreCase(headBar.getRightItem().getText().toString())) {
			headBar.getRightItem().setText("编辑");
			adapter.clearSelected();
			adapter.toggleMutliMode();
			// The photo title is set first, then replaced by the folder name when below root.
			headBar.getCenterTitleView().setText(R.string.photo_back_view_title);
			headBar.setShowDownArrow(false);
			displayBottomTools(adapter.getIsMuliMode());

			LocalNavigation instance = LocalNavigation.getInstance();
			if (instance.getNavigations().size() > 1) {
				Details currentDetails = instance.getCurrentDetails();
				headBar.getCenterTitleView().setText(currentDetails.getName());
				headBar.setShowDownArrow(false);
			}
			DialogFactory.getInstance().getBottomStateOperate().setBottomUnavailable();
		} else {
			headBar.setShowDownArrow(false);
			headBar.getRightItem().setText("全选");
			String title = String.format(getResources().getString(R.string.lw_multi_selected_title),
					adapter.getSelectedCount());
			headBar.getCenterTitleView().setText(title);
			adapter.toggleMutliMode();
			// 显示Bottom tools
			displayBottomTools(adapter.getIsMuliMode());
			// Entering multi mode selects nothing, so the bottom actions start disabled.
			DialogFactory.getInstance().getBottomStateOperate().setBottomUnavailable();
		}

		// The list mode is set from the state reached above, as in revertTopStatus.
		if (adapter.getIsMuliMode()) {
			lv.setMode(PullToRefreshBase.Mode.DISABLED);
			lv.getRefreshableView().setSwipeOpenOnLongPress(false);
			lv.getRefreshableView().setSwipeMode(0);
		} else {
			lv.getRefreshableView().setSwipeOpenOnLongPress(true);
			lv.getRefreshableView().setSwipeMode(3);
			lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		closeOpenedItems();

	}

	public void displayBottomTools(Boolean isShow) {
		// The Boolean is unboxed here, so a null argument throws.
		if (isShow) {
			bottomTools.setVisibility(View.VISIBLE);
		} else {
			bottomTools.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLog.i("onActivityResult", "aaaa");
		// Passes every result, including the detail screen's request 0, to the operations held by
		// DialogFactory.
		DialogFactory.getInstance().onActivityResult(requestCode, resultCode, data);
	};
}
