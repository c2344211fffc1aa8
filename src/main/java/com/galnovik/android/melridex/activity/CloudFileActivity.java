/*
 * Shows one cloud folder at a time in a pull-to-refresh swipe list, with a footer counting files
 * and folders and a header bar that switches between browsing and multi-select editing. Folder
 * state lives in the shared LocalNavigation singleton: the current directory, a stack of visited
 * folders, and pending add and delete lists that are applied on resume. Requests, dialogs and
 * server replies go through operations taken from the DialogFactory singleton, which is reset and
 * bound to this activity in onCreate and torn down in onDestroy. onResponse routes each reply by
 * its numeric action code, and the Handler built in initMHandler updates the adapter and the wait
 * or empty views. Opening a folder pushes it and reloads; back pops one level and finishes the
 * activity at the root.
 */
package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.common.app.MyApplication;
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
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.HeadBar;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase.Mode;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase.OnLastItemVisibleListener;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase.OnPullEventListener;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase.OnRefreshListener;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase.State;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshSwipeListView;
import com.galnovik.android.melridex.widget.swipelistview.BaseSwipeListViewListener;
import com.galnovik.android.melridex.widget.swipelistview.SwipeListView;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppressions cover the anonymous Handler subclass in initMHandler and String.format
 * calls made without an explicit Locale.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class CloudFileActivity extends BaseHttpActivity implements
		OnClickListener, OnItemClickListener, ListOperateCallback,
		ListParamsCallback, ListAdapterCallback {

	// initView casts getParent() to this type, so the activity is expected to run inside a
	// CloudTabActivity; the bottom tool bar and its visibility belong to that parent.
	private CloudTabActivity parent;

	private HeadBar headBar; // 标题
	
	// Inner SwipeListView taken from lv in initListView; the adapter, footer and item click
	// listener are attached to it.
	protected SwipeListView listView;

	public PullToRefreshSwipeListView lv; // 可拉动的列表

	CloudFileAdapter adapter; // adapter

	// Row index last read from a row button's Integer tag by getSelectDetails or
	// getSelectDetailsList.
	private int position;

	private View bottomTools;

	
	private TextView tvFileCount;
	private TextView tvDirCount;

	// 一页展示的条数
	private int offset = 0;
	// Passed as the second argument of startLoadData on first load, on entering a folder and on
	// going back.
	private int limit = 10000;

	// 默认的列表展示相关信息
	protected int sort = 0;
	// sort and order configure the DetailsComparator used in initDatas; filter picks the header
	// title in setCenterTitleByFilter and is passed to every startLoadData call.
	protected int order = 0;
	int filter = 0;

	// Chooses the pull-to-refresh path: 8 lists files through the list-file operation, and 29
	// reloads through the load-data operation.
	private int action = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = MelridexContext.application;
		setContentView(R.layout.lw_activity_cloud_file); // 设置 根view
		
		// The factory is destroyed first so nothing from an earlier instance stays bound, then
		// rebound to this activity before any view or operation is created.
		DialogFactory.getInstance().destory();
		DialogFactory.getInstance().setParams(this, this);
		// 初始化相关属性，默认加载云端文件
		setAction(8);
		// The root must be the current directory before initDatas starts the first load on resume.
		resetNavigation();
		initView();
		initListView(); // 初始化列表数据
		// Filter popups, sort list and search are set up only after initView and initListView,
		// once the views and the factory binding exist.
		DialogFactory.getInstance().getFilterOperate().initAllPopup();
		DialogFactory.getInstance().getSortListOperate().create();
		DialogFactory.getInstance().getSearchOperate().initSearch();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume: it builds the adapter the first time and otherwise applies pending
		// adds and deletes from LocalNavigation, for example after returning from the detail
		// activity.
		initDatas(); // 初始化数据集		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("this is the first activity!");
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered while the factory still holds its operation; destory then
		// clears the factory's state.
		DialogFactory.getInstance().getWpsOpenOfficeOperate().unRegisterReceiver();
		DialogFactory.getInstance().destory();
		super.onDestroy();
	}	

	/** 页面体系控件相关操作 */
	private void initView() {
		headBar = (HeadBar) findViewById(R.id.lw_headbar); // 获取标题
		parent = (CloudTabActivity) getParent();
		// 过滤view
		findViewById(R.id.btnSort).setOnClickListener(this);
		// 标题右边的选择
		headBar.getRightItem().setOnClickListener(this);
		
		headBar.getCenterView().setOnClickListener(this);
		headBar.getLeftItem().setOnClickListener(this);

		// These bottom buttons live in the parent's layout but report to this activity's onClick,
		// sharing branches with the per-row btnList buttons.
		bottomTools = parent.getBottomToolsView();
		// 删除文件
		bottomTools.findViewById(R.id.btnBottomDelete).setOnClickListener(this);
		// 外链
		bottomTools.findViewById(R.id.btnBottomLink).setOnClickListener(this);
		// 重命名
		bottomTools.findViewById(R.id.btnBottomRename).setOnClickListener(this);
		// 移动文件
		bottomTools.findViewById(R.id.btnBottomMove).setOnClickListener(this);
		// 打包下载
		bottomTools.findViewById(R.id.btnBottomDownload).setOnClickListener(
				this);

	}

	@Override
	public void onResponse(int action, Bundle result, boolean isSuccess,
			String statusCode, Object obj, MelridexServerException exception) {
		// Each reply goes to the operation that handles its action code, and unknown codes are
		// ignored; codes 32 to 37 and 51 all go to the link operation.
		switch (action) {
		case 10:// 上传应用回调
			DialogFactory.getInstance().getUploadFileOperate()
					.onResponse(action, result, isSuccess, statusCode, obj, exception);
			break;
		case 9:// 创建文件夹回调
			DialogFactory.getInstance().getCreateFolderOperate()
					.onResponse(action, result, isSuccess, statusCode, obj, exception);
			break;
		case 13:// 下载应用回调
			DialogFactory.getInstance().getDownloadFileOperate()
					.onResponse(action, result, isSuccess, statusCode, obj, exception);
			break;
		case 39:// 移动应用回调
			DialogFactory.getInstance().getMoveFileOperate()
					.onResponse(action, result, isSuccess, statusCode, obj, exception);
			break;
		// The current directory is read from LocalNavigation again before the load-data operation
		// handles the batch reply.
		case 29:// 批量获取信息
			// 刷新页面
			DialogFactory.getInstance().getLoadDataOperate()
					.setCurrentDetails(LocalNavigation.getInstance().getCurrentDetails())
					.onResponse(action, result, isSuccess, statusCode, obj, exception);
			break;
		case 8://文件列表的操作
			DialogFactory.getInstance().getListFileOperate()
		    	    .onResponse(action, result, isSuccess, statusCode, obj, exception);
			break;
		case 32: // 外链相关操作
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 51:
			DialogFactory.getInstance().getLinkOperate()
					.onResponse(action, result, isSuccess, statusCode, obj, exception);
			break;
		case 15:
			DialogFactory.getInstance().getRenameOperate()
			    .onResponse(action, result, isSuccess, statusCode, obj, exception);
			break;
		case 16:
			DialogFactory.getInstance().getDeleteOperate()
			     .onResponse(action, result, isSuccess, statusCode, obj, exception);
			break;
		default:
			break;
		}

	}

	private void initListView() {

		// The footer is inflated with no parent and holds the file and folder count labels that
		// notifyView updates.
		View footView = getLayoutInflater().inflate(R.layout.lw_list_cloud_foot, null);
		// 拉动式listview
		lv = (PullToRefreshSwipeListView) findViewById(R.id.lv);
		View emptyView=getLayoutInflater().inflate(R.layout.empty, null);
		// showWait then shows the progress bar and hides the no_file view until a load ends in
		// hideWait.
		lv.setEmptyView(emptyView);
		((TextView) findViewById(R.id.nofile_tv)).setText(getResources().getText(R.string.no_file_bg_text));
		// emptyView即是在没有获取到数据的时候显示的view
		showWait();
		// 获取listview
		listView = lv.getRefreshableView();
		listView.addFooterView(footView);
		footView.setVisibility(View.VISIBLE);

		listView.requestFocus();

		// 文件数量
		tvFileCount = (TextView) footView.findViewById(R.id.tvFileCount);
		// 文件夹数量
		 tvDirCount = (TextView)
		 footView.findViewById(R.id.tvDirCount);
		
		// Tapping the front view of a swipe row uses the same selection path as a plain item
		// click.
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {

			@Override
			public void onClickFrontView(int position) {
				toggleSelected(position);
			}

		});
		listView.setOnItemClickListener(this);
		// 设置加载事件
		lv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});

		// 设置滚动事件
		lv.setOnScrollListener(lv.getRefreshableView().getScrollListener());
		// Any open swipe row is closed on every pull state change, so no row stays open while the
		// list is being dragged.
		lv.setOnPullEventListener(new OnPullEventListener<SwipeListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<SwipeListView> refreshView, State state,
					Mode direction) {
				refreshView.getRefreshableView().closeOpenedItems();
				
			}

		});
		 // 设置更新时间
		lv.setOnRefreshListener(new OnRefreshListener<SwipeListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
				// The last-updated label is set to the current date and time, abbreviated, before
				// the reload starts; when the action is neither 8 nor 29, only the label changes.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 当前所在的目录
                Details details = LocalNavigation.getInstance().getCurrentDetails();
                if (getAction()==8) {
				// 开始查询文件列表
				DialogFactory.getInstance().getListFileOperate().startListFile(details);
                }else if (getAction()==29) {
                	// Wait display is switched off for this reload because the pull header already
                	// shows progress.
                	DialogFactory.getInstance().getLoadDataOperate().setCanShowWait(false);
    				// 开始查询文件列表
    				DialogFactory.getInstance().getLoadDataOperate().setCurrentDetails(details).startLoadData(filter, getSort(), getOrder());
				}

			}
		});
	}

	/**
	 * 加载导航
	 */
	private void resetNavigation() {
		// Root is a Details for "/" and becomes the only stack entry, so a stack size of 1 means
		// "at root" in fallback, onClick and revertTopStatus.
		LocalNavigation instance = LocalNavigation.getInstance();
		Details details = new Details("/","retreat");
		instance.setCurrentDetails(details);
		instance.getNavigations().clear();
		instance.getNavigations().add(details);
	}
	

	/**
	 * 更新at标题,操作很多的更新操作
	 * 
	 * @param details
	 */
	private void updateNavigation(Details details) {
		// Pushes the folder and sets the title: the root path "/" (case-insensitive) shows the
		// cloud-files title with the down arrow, and any other folder shows its name with the
		// arrow hidden.
		LocalNavigation instance = LocalNavigation.getInstance();
		// 当前的目录
		instance.setCurrentDetails(details);
		// 增加到目录列表中
		instance.getNavigations().add(details);
		if ("/".equalsIgnoreCase(details.getPath())) {
			headBar.getCenterTitleView().setText(R.string.lw_clould_files);
			headBar.getCenterDownArrowView().setVisibility(View.VISIBLE);
		} else {
			headBar.getCenterTitleView().setText(details.getName());
			headBar.getCenterDownArrowView().setVisibility(View.GONE);
		}
	}

	/**
	 * 加载要展示的files
	 */
	private void initDatas() {
		
		// The adapter is null only on the first resume: an empty list is attached, both counts are
		// set to zero, and the current directory is loaded.
		if (adapter == null) {
			adapter = new CloudFileAdapter(this, new ArrayList<Details>());			
			
			tvFileCount.setText("0个文件");
			tvDirCount.setText("0个文件夹");
			adapter.setItemClick(this);		
			listView.setAdapter(adapter);
		    //首次进入
			DialogFactory.getInstance().getLoadDataOperate()
			            .setCurrentDetails(LocalNavigation.getInstance().getCurrentDetails())
					    .startLoadData(filter, limit,order);
		}
		// 删除
		List<Details> deleteList = LocalNavigation.getInstance().getDeleteList();
		// Deletes are applied before adds, and both pending lists are cleared at the end, so each
		// pending change is applied at most once.
		for (int i = 0; i < deleteList.size(); i++) {
			adapter.remove(deleteList.get(i));
		}
		// 新增的list
		List<Details> addList = LocalNavigation.getInstance().getAddList();
		Details currentDetails = LocalNavigation.getInstance().getCurrentDetails();
		boolean sortTag=false;

		// 新增
		for (int i = 0; i < addList.size(); i++) {
			Details details = addList.get(i);
			// Only items whose parent ID matches the current folder are added, and only if not
			// already present; with the current folder ID 5, a pending item with parent 5 is added
			// but one with parent 7 is skipped.
			if(details.getParentID() == currentDetails.getID()){			
				if(adapter.getPosition(details)<0){//判断是否已经存在
					adapter.add(details);
					sortTag=true;
				}	
			}
		}
		// Items are re-sorted only when at least one was added, using the current sort and order.
		if(sortTag){
			DetailsComparator dc =new DetailsComparator();
			dc.setMode(order);
			dc.setSort(sort);
			adapter.sort(dc);
		}
		addList.clear();
		deleteList.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {		
		// A click is accepted below the adapter count, or at any position in multi mode; position
		// 3 becomes index 2, while position 0 stays 0 because the shifted value would be negative.
		if (position < adapter.getCount() || adapter.getIsMuliMode()) {
			int truePosition = position - 1;
			toggleSelected(truePosition>=0?truePosition:position);
		}
	}

	/**
	 * 有动画效果的参数是listView的position，无动画的是viewposition
	 * 
	 * @param viewPosition
	 */
	public void toggleSelected(int viewPosition) {
		// Positions at or beyond the adapter count are ignored. In multi mode the row is toggled
		// and the header and bottom tools are updated; otherwise a folder is opened or a file is
		// shown.
		if (viewPosition < adapter.getCount()) {
			if (adapter.getIsMuliMode()) {
				adapter.toggleSelected(viewPosition);

				// The right button reads 全选 while some rows are unselected and 取消 once every row
				// is selected; toggleSelectedByRight uses that text as its state.
				if (adapter.getSelectedCount() < adapter.getCount()) {

					headBar.getRightItem().setText("全选");
				} else if (adapter.getSelectedCount() == adapter.getCount()) {
					headBar.getRightItem().setText("取消");
				}

				String title = String
						.format(getResources().getString(
								R.string.lw_multi_selected_title), adapter
								.getSelectedCount());
				headBar.getCenterTitleView().setText(title);

				// 可用状态处理
				List<Details> selectedItems = adapter.getSelectedItems();
                Integer selectFileCount = adapter.getSelectFileCountInteger();
                Integer selectFolderCount = adapter.getSelectFolderCountInteger();
				// The bottom tools are enabled from the total, file and folder counts of the
				// current selection.
				DialogFactory.getInstance().getBottomStateOperate()
			     .setBottomavailable(selectedItems.size(),selectFileCount,selectFolderCount);
			} else {
				Details details = adapter.getItem(viewPosition);
				// 目录进入
				if (details.getFileType() > 0) {
					// 这一句只能供初始化使用
					tvFileCount.setText("0个文件");
					tvDirCount.setText("0个文件夹");
					updateNavigation(details);// 更新at标题
					// 关闭所有展开的项目
					closeOpenedItems();
					// 清空
					adapter.clear();
					// 开始查询文件列表
					DialogFactory.getInstance().getLoadDataOperate().setCurrentDetails(details).startLoadData(filter, limit,order);
				} else {
					List<Details> images = new ArrayList<Details>();
					int selectedIndex=0;
					// An image with a thumbnail opens together with all the adapter's images at
					// its index among them; any other file opens alone at index 0.
					if(details.getFileType() == 0 && details.isThumbExists()){
					   images = adapter.getAllImages();
					   selectedIndex = adapter.getImagesPostion(viewPosition);
					}else{
					   images.add(details);
					}
					
					// 下载方式处理
					OpenSoftDownOperate openOperate = DialogFactory.getInstance().getOpenSoftDownOperate();
					// 直接下载
					openOperate.open(images);
					// The detail screen opens only when the open operation needs no download; its
					// result returns through onActivityResult to DialogFactory.
					if (!openOperate.isNeedDown()) {
						// 进入详细页面
						Intent intent = new Intent(this, CloudFileDetailActivity.class);
						intent.putParcelableArrayListExtra("files",(ArrayList) images);
						intent.putExtra("index", images.size() == 1 ? 0 : selectedIndex);
						startActivityForResult(intent, 0);
					}

				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each action can come from a row button (btnList*), which uses that row's tag, or from
		// the bottom bar (btnBottom*), which uses the multi-selection.
		if (id == R.id.btnBottomDownload || id == R.id.btnListDownload) {//下载
			// The open row is closed with an animation time of 1, and the time is then left at 0.
			listView.setAnimationTime(1);
			closeOpenedItems();
			listView.setAnimationTime(0);
			// The selection is read before toggleMutliHiden, because that call clears the selected
			// items.
			List<Details> selectedItems = getSelectDetailsList(view.getId(),R.id.btnListDownload, view);
			toggleMutliHiden();
			DialogFactory.getInstance().getDownloadFileOperate().startDownLoad(selectedItems);
		} else if (id == R.id.btnBottomMove || id == R.id.btnListMove) { //移动
			
			List<Details> selectedItemsMove = getSelectDetailsList(view.getId(),R.id.btnListMove, view);
			toggleMutliHiden();
			//开始移动
			DialogFactory.getInstance().getMoveFileOperate().startMoveSelect(selectedItemsMove);
				
		} else if (id == R.id.btnBottomDelete || id == R.id.btnListDelete) { //删除
			List<Details> selectedItemsDelete = getSelectDetailsList(view.getId(),R.id.btnListDelete, view);
			toggleMutliHiden();
			DialogFactory.getInstance().getDeleteOperate().startFileDelete(selectedItemsDelete);		
		} else if (id == R.id.btnListRename || id == R.id.btnBottomRename) { //重命名
			// From the bottom bar, rename uses the first selected item, so at least one row must
			// be selected; the dialog is shown and then filled.
			Details selectedDetail = getSelectDetails(view.getId(),R.id.btnListRename, view);	
			revertTopStatus();
			DialogFactory.getInstance().getRenameOperate().show();
			DialogFactory.getInstance().getRenameOperate().setRenameText(selectedDetail);
			DialogFactory.getInstance().getRenameOperate().setDetails(selectedDetail);
		} else if (id == R.id.btnListLink || id == R.id.btnBottomLink) {//外链的按钮
			List<Details> selectedItemsLink = getSelectDetailsList(view.getId(),R.id.btnListLink, view);
			LinkOperate linkOperate = DialogFactory.getInstance().getLinkOperate();
			linkOperate.setDetails(selectedItemsLink);
			linkOperate.show();
			closeOpenedItems();		
		} else if (id == R.id.btnSort) { //排序处理
			// The sort popup is anchored to the button's parent view, and the button stays
			// selected while the popup is open.
			DialogFactory.getInstance().getSortListOperate().show((View)view.getParent());
			view.setSelected(true);			
		} else if (id == R.id.lw_head_btn_right) {//右边全选还是编辑
			toggleSelectedByRight(view);
		} else if (id == R.id.lw_head_btn_center) { //防爆展现过滤效果
			// The filter popup opens only at the root and outside multi mode.
			if (LocalNavigation.getInstance().getNavigations().size() <= 1 && !adapter.getIsMuliMode()) {
				DialogFactory.getInstance().getFilterOperate().show();
			}
		} else if (id == R.id.lw_btn_head_left) { //标题左边，返回处理
			fallback();
		}
	}

	/** 全选、取消、编辑的转换处理 */
	private void toggleSelectedByRight(View view) {
		// The right button works as a three-state switch read from its text: 全选 selects all, 取消
		// clears and leaves multi mode, and any other text (编辑) enters multi mode.
		if (adapter != null) {
			listView.closeOpenedItems();
			// The selected state follows the bottom tools' visibility before this click changes
			// it.
			view.setSelected(bottomTools.getVisibility() == View.VISIBLE);
			if ("全选".equalsIgnoreCase(headBar
					.getRightItem().getText().toString())) {// 全选
				headBar.getRightItem().setText("取消");
				adapter.toggleSelectedAll(true);
				String title = String
						.format(getResources().getString(
								R.string.lw_multi_selected_title), adapter
								.getSelectedCount());
				headBar.getCenterTitleView().setText(title);
				headBar.setShowDownArrow(false);

				// 进行不同状态的可用处理
				List<Details> selectedItems = adapter.getSelectedItems();
                Integer selectFileCount = adapter.getSelectFileCountInteger();
                Integer selectFolderCount = adapter.getSelectFolderCountInteger();
				DialogFactory.getInstance().getBottomStateOperate()
			     .setBottomavailable(selectedItems.size(),selectFileCount,selectFolderCount);
			} else if ("取消".equalsIgnoreCase(headBar
					.getRightItem().getText().toString())) { // 取消状态的再次选择
				// 重置状态
				headBar.getRightItem().setText("编辑");
				adapter.clearSelected();
				adapter.toggleMutliMode();
				setCenterTitleByFilter(filter);
				headBar.setShowDownArrow(true);
				parent.displayBottomTools(adapter.getIsMuliMode());

				// 处理标题
				LocalNavigation instance = LocalNavigation.getInstance();
				// Below the root, the folder name replaces the filter title that was just set.
				if (instance.getNavigations().size() > 1) {
					Details currentDetails = instance.getCurrentDetails();
					headBar.getCenterTitleView().setText(
							currentDetails.getName());
					headBar.setShowDownArrow(false);
				}
				// 恢复不可用
				DialogFactory.getInstance().getBottomStateOperate()
			     .setBottomUnavailable();
			} else {
				headBar.setShowDownArrow(false);
				headBar.getRightItem().setText("全选");
				String title = String
						.format(getResources().getString(
								R.string.lw_multi_selected_title), adapter
								.getSelectedCount());
				headBar.getCenterTitleView().setText(title);
				adapter.toggleMutliMode();// 进入编辑模式
				parent.displayBottomTools(adapter.getIsMuliMode());
				// 待初始化完成
				DialogFactory.getInstance().getBottomStateOperate()
			     .setBottomUnavailable();
			}
			// In multi mode, pull-to-refresh is disabled and swiping is off (mode 0, no long-press
			// open); otherwise swipe mode 3, long-press open and pull from start are restored.
			if (adapter.getIsMuliMode()) {
				lv.setMode(Mode.DISABLED);
				lv.getRefreshableView().setSwipeOpenOnLongPress(false);
				lv.getRefreshableView().setSwipeMode(0);
			} else {
				lv.getRefreshableView().setSwipeOpenOnLongPress(true);
				lv.getRefreshableView().setSwipeMode(3);
				lv.setMode(Mode.PULL_FROM_START);
			}
			closeOpenedItems();
		}
	}

	/** 根据类型不同设置标题 */
	public void setCenterTitleByFilter(Integer filter) {
		// Filters 1 to 7 map to category titles; 0 and any other value show the plain cloud-files
		// title.
		String name = "云端文件";
		switch (filter) {
		case 1:
			name = "云端图片";
			break;
		case 2:
			name = "云端文档";
			break;
		case 3:
			name = "云端视频";
			break;
		case 4:
			name = "云端音乐";
			break;
		case 5:
			name = "云端应用";
			break;
		case 6:
			name = "云端压缩包";
			break;
		case 7:
			name = "云端收藏";
			break;
		default:
			name = "云端文件";
			break;

		}
		headBar.getCenterTitleView().setText(name);
	}

	// When the clicked id equals the row-button id, the row index comes from the view's Integer
	// tag; otherwise the first item of the multi-selection is returned.
	public Details getSelectDetails(int twaySelectButtonId,
			int listSelecButtonId, View view) {
		Details selectedDetail = null;
		if (twaySelectButtonId == listSelecButtonId) {
			position = (Integer) view
					.getTag();
			selectedDetail = adapter.getItem(position);
		} else {
			selectedDetail = adapter.getSelectedItems().get(0);
		}
		return selectedDetail;
	}

	// A row button yields a new one-item list; the bottom bar returns the adapter's selected items
	// as the adapter gives them.
	public List<Details> getSelectDetailsList(int twaySelectButtonId,
			int listSelecButtonId, View view) {
		List<Details> files = null;
		if (twaySelectButtonId == listSelecButtonId) {
			position = (Integer) view
					.getTag();
			files = new ArrayList<Details>();
			files.add(adapter.getItem(position));
		} else {
			files = adapter.getSelectedItems();
		}
		return files;
	}

	

	@Override
	public void notifyView(boolean isShowFoot) {
		// The file count is the total minus the folders, so 12 items with 4 folders show "8个文件"
		// and "4个文件夹". The pull refresh is completed only when isShowFoot is true.
		tvFileCount.setText((adapter.getCount() - adapter.getFolderCount())
				+ "个文件");
		tvDirCount.setText(adapter.getFolderCount() + "个文件夹");

		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
		if (isShowFoot) {
			lv.onRefreshComplete();			
		}
		LocalNavigation.getInstance().getNavigations().size();
	}

	@Override
	public void notifyView() {
		tvFileCount.setText((adapter.getCount() - adapter.getFolderCount())
				+ "个文件");
		tvDirCount.setText(adapter.getFolderCount() + "个文件夹");

		adapter.setNotifyOnChange(true);
		adapter.notifyDataSetChanged();
		// Unlike the boolean overload, this one always completes the pull refresh.
		lv.onRefreshComplete();
		LocalNavigation.getInstance().getNavigations().size();
	}

	@Override
	public void initMHandler() {
		// Messages from the operations update the list: 2 adds an item, 5 removes one, 12 redraws,
		// 65537 ends the wait and refreshes the counts, and -100 shows a message box.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				int what = msg.what;
				switch (what) {
				case 12:// 通知页面刷新
					adapter.notifyDataSetChanged();
					break;
				case 2://添加处理
					Details details = (Details) msg.obj;
					adapter.add(details);
				    break;
				// On failure with no network, the wait simply ends; otherwise listing the current
				// directory is started again.
				case 65538:// 更新失败
					if (Utils.hasNoNet(MelridexContext.cxt)) {
						hideWait();
					}else{
						//加载
						Details currentDetails = LocalNavigation.getInstance().getCurrentDetails();
						// 开始查询文件列表
						DialogFactory.getInstance().getListFileOperate().startListFile(currentDetails);
					}
					break;
				case 5:// 删除请求处理
					Details deleteDetails = (Details) msg.obj;
					adapter.remove(deleteDetails);
					break;
				case 65539://直接刷新列表信息
					// The empty view is shown only when the adapter has no items.
					if (CloudFileActivity.this.adapter.getCount() == 0) {
		                hideWait(true);
		            } else {
		                hideWait(false);
		            }	
				    break;
				case -100:
					Utils.MessageBox(CloudFileActivity.this,
							CloudFileActivity.this.getResources().getString(
									R.string.selected_info));
					break;
				case 65537:
					hideWait(false);
					notifyView();
					break;
				default:
					break;
				}

			};
		};
	}

	// Does nothing outside multi mode; otherwise it leaves multi mode, hides the bottom tools,
	// restores swipe and pull, and sets the filter title at root or the folder name below it.
	private void revertTopStatus() {
		if (adapter != null && adapter.getIsMuliMode()) {
			headBar.getRightItem().setText("编辑");// 全选等文字信息的修改
			adapter.clearSelected();
			adapter.toggleMutliMode();// 退出编辑模式
			parent.displayBottomTools(adapter.getIsMuliMode());
			// 恢复不可用
			DialogFactory.getInstance().getBottomStateOperate()
		     .setBottomUnavailable();
			if (adapter.getIsMuliMode()) {
				lv.getRefreshableView().setSwipeOpenOnLongPress(false);
				lv.setMode(Mode.DISABLED);
				lv.getRefreshableView().setSwipeMode(0);
			} else {
				lv.getRefreshableView().setSwipeOpenOnLongPress(true);
				lv.getRefreshableView().setSwipeMode(3);
				lv.setMode(Mode.PULL_FROM_START);
			}

			// 处理标题
			LocalNavigation instance = LocalNavigation.getInstance();
			if (instance.getNavigations().size() <= 1) {
				setCenterTitleByFilter(filter);
				headBar.getCenterDownArrowView().setVisibility(View.VISIBLE);
				headBar.setShowDownArrow(true);
			} else {
				Details currentDetails = instance.getCurrentDetails();
				headBar.getCenterTitleView().setText(currentDetails.getName());
				headBar.setShowDownArrow(false);
			}
		}

	}

	// 后退函数
	private void fallback() {

		// In multi mode, back only leaves editing. Otherwise a stack [root, A, B] pops B and
		// reloads A, while a stack [root] cancels loading and finishes.
		if (adapter != null && adapter.getIsMuliMode()) {
			headBar.getRightItem().setText("编辑");// 全选等文字信息的修改
			adapter.clearSelected();
			adapter.toggleMutliMode();// 退出编辑模式
			// 处理标题
			setCenterTitleByFilter(filter);
			headBar.setShowDownArrow(true);
			parent.displayBottomTools(adapter.getIsMuliMode());
			// 恢复不可用
			DialogFactory.getInstance().getBottomStateOperate()
		     .setBottomUnavailable();
			if (adapter.getIsMuliMode()) {
				lv.setMode(Mode.DISABLED);
				lv.getRefreshableView().setSwipeMode(0);
				lv.getRefreshableView().setSwipeOpenOnLongPress(false);
			} else {
				lv.getRefreshableView().setSwipeOpenOnLongPress(true);
				lv.getRefreshableView().setSwipeMode(3);
				lv.setMode(Mode.PULL_FROM_START);
			}
			closeOpenedItems();
		} else {
			LocalNavigation instance = LocalNavigation.getInstance();
			// The size is read before the pop, so finish runs only when back was pressed at the
			// root, not when a pop reaches the root.
			int navigationSize = instance.getNavigations().size();
			if (navigationSize > 1) {
				instance.getNavigations().remove(navigationSize - 1);
				Details details = instance.getNavigations().get(
						navigationSize - 2);
				instance.setCurrentDetails(details);

				headBar.getCenterTitleView().setText(details.getName());
				headBar.getCenterDownArrowView().setVisibility(View.INVISIBLE);
				// 关闭所有展开的项目
				closeOpenedItems();
				// 清空
				adapter.clear();
				// 开始查询文件列表
				DialogFactory.getInstance()
				    .getLoadDataOperate()
				    .setCurrentDetails(details)
				    .startLoadData(filter,limit,order);
			}

			// After a pop reaches the root, the cloud-files title and the down arrow come back.
			if (instance.getNavigations().size() <= 1) {
				headBar.getCenterTitleView().setText(R.string.lw_clould_files);
				headBar.getCenterDownArrowView().setVisibility(View.VISIBLE);
			}

			// 表示已经是主目录，则退出，返回最原始界面
			if (navigationSize <= 1) {
				DialogFactory.getInstance().getLoadDataOperate()
			     .cancel(); //取消处理
				finish();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DialogFactory.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
		public void insert(Details item, Integer index) {
		      // The index argument is ignored, so the item always goes first; the counts are
		      // refreshed afterwards.
		      adapter.insert(item,0);
			  notifyView();
		}

	@Override
	public void remove(Details details) {
		adapter.remove(details);
	}
	
	@Override
	public CloudFileAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void add(Details details) {
	      // The item is appended and the footer counts and list are refreshed.
	      adapter.add(details);
		  notifyView();
	}

	/**
	 * 获取applicatoin
	 */
	@Override
	public MyApplication getmApplication() {
		return super.getmApplication();
	}
	
	@Override
	public void refresh() {
		// 当前所在的目录
		 Details details = LocalNavigation.getInstance().getCurrentDetails();
		// 开始查询文件列表
		 DialogFactory.getInstance().getListFileOperate().startListFile(details);
	}
	
	private void toggleMutliHiden() {
		// After revertTopStatus, multi mode is also turned off here if it is still set, and the
		// tools are hidden and the button reset.
		revertTopStatus();
		if (adapter.getIsMuliMode()) {
			adapter.setMuliMode(false);
			parent.displayBottomTools(false);
			headBar.getRightItem().setText("编辑");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if	(keyCode == KeyEvent.KEYCODE_BACK) {
			//返回
			fallback();
			// Back is consumed. It goes through fallback, which finishes only at the root.
			return true;
		 }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void closeOpenedItems() {
		listView.closeOpenedItems();
	}
	
	@Override
	public View getBottomTools() {
		return bottomTools;
	}

	@Override
	public int activityType() {
		// Identifies this screen to callers through the ListParamsCallback contract.
		return MelridexConst.ACTIVITY_CLOUD_FILE;
	}
	

	public void setAdapter(CloudFileAdapter adapter) {
		this.adapter = adapter;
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
		this.order=order;		
	}

	@Override
	public int getFilter() {
		return filter;
	}

	@Override
	public void setFilter(int filter) {
		this.filter=filter;		
	}

	@Override
	public int getLimit() {
		return limit;
	}

	@Override
	public void setLimit(int limit) {
		this.limit=limit;		
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public void setOffset(int offset) {
		this.offset=offset;		
	}

	@Override
	public int getAction() {
		return action;
	}

	@Override
	public void setAction(int action) {
		this.action=action;
	}
	
	@Override
	public void showWait() {
		// Shows the spinner and hides the empty view; the empty view comes back only through
		// hideWait.
		findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		findViewById(R.id.no_file).setVisibility(View.GONE);
	}

	@Override
	public void hideWait(boolean isEmpty) {
		findViewById(R.id.progressbar).setVisibility(View.GONE);
		// The empty view is shown only when isEmpty is true and is never hidden here; only
		// showWait hides it.
		if (isEmpty) {
			findViewById(R.id.no_file).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideWait() {
		// Picks the empty or non-empty form from the adapter's current item count.
		if(adapter.getCount() ==0){
			hideWait(true);
		}else{
			hideWait(false);
		}
		
	}

	@Override
	public boolean isExist(Details details) {
		return adapter.isExist(details);
	}

	@Override
	public void onResult(int what, Bundle data, String message, Object obj) {
		super.onResult(what, data, message, obj);
	}
	
}
