/*
 * Shows one of two lists, a plain list or a message list with a header row, inside a
 * pull-to-refresh layout. The caller supplies data with setData or setCleanData, picks the visible
 * list with setTvMag, and registers listeners for close, item clicks and refresh. The dialog
 * forwards those events to the listeners. The close button rebuilds the plain list's adapter over
 * the current data before the close listener runs.
 */
package com.dalravia.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalravia.adapter.CommonDialogAdapter;
import com.dalravia.fangxun.R;
import com.dalravia.fangxun.element.CommonInfo;
import com.dalravia.view.THSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog extends Dialog implements THSwipeRefreshLayout.OnRefreshListener{
	private Context context;
	private ImageView imgClose;
	/**
	 * listView shows commonList through adapter, and lvMag shows commonList2 through adapter2
	 * under the header view v.
	 */
	private ListView listView, lvMag;
	private View v;
	private CommonDialogAdapter adapter;
	private CommonDialogAdapter adapter2;
	private List<CommonInfo> commonList = new ArrayList<CommonInfo>();
	private List<CommonInfo> commonList2 = new ArrayList<CommonInfo>();
	CloseClickListener closeListener;
	CommonItemClickListener commonItemListener;
	private THSwipeRefreshLayout common_refresh_root;
	private OnTHRefreshListener thRefreshListener;
	private View inflate;

	public CommonDialog(Context context) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		initViews();

	}

	public CommonDialogAdapter getAdapter() {
		return adapter;
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Builds the view tree once; listView and lvMag come from the same inflated layout that
	 * onCreateListView searches again later.
	 */
	private void initViews() {
		inflate = View.inflate(context, R.layout.dialog_common, null);
		lvMag = (ListView)inflate.findViewById(R.id.lv_msg);		
		v = View.inflate(context, R.layout.common_head_view, null);
		// The header is added before setAdapter, which older Android versions require for a
		// ListView.
		lvMag.addHeaderView(v);
		listView = (ListView) inflate.findViewById(R.id.lv_dialog_common);
		imgClose = (ImageView) inflate.findViewById(R.id.img_close);
		common_refresh_root = (THSwipeRefreshLayout) inflate.findViewById(R.id.common_refresh_root);
		adapter = new CommonDialogAdapter(context, commonList);
		adapter2 = new CommonDialogAdapter(context, commonList2);
		listView.setAdapter(adapter);
		lvMag.setAdapter(adapter2);
		setContentView(inflate);
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, then a fresh adapter is built over the current
				// commonList, and only then does the close listener run, so it sees the rebuilt
				// adapter through getAdapter.
				CommonDialog.this.dismiss();
				onCreateListView();
				if (closeListener != null) {					
					closeListener.closeClick(v);
				}
			}
		});
		// Only clicks on listView reach commonItemListener; lvMag rows get no click handling here.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				Log.i("ceshi", "-------------position:" + position);
				if (commonItemListener != null) {
					commonItemListener.commonItemClick(parent, view, position, id);
				}
			}
		});
		// The refresh layout calls this dialog's onRefresh, which passes the event on to
		// thRefreshListener when one is set.
		common_refresh_root.setOnRefreshListener(this);
		common_refresh_root.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
	}

	

	/**
	 * 消息false 为listView, true 为消息管理 ListView
	 * @param showTextView
	 */
	public void setTvMag(boolean showTextView) {
		if(showTextView){
			if(lvMag != null){
				lvMag.setVisibility(View.VISIBLE);
			}
			if(listView != null){
				listView.setVisibility(View.GONE);
			}
		}else{
			if(lvMag != null){
				lvMag.setVisibility(View.GONE);
			}
			if(listView != null){
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	
	/**
	 * 重新获取列表并重新设置适配器
	 */
	public void onCreateListView(){
		// listView is found again by the same id, so the view is unchanged; only the adapter is
		// new, and an adapter obtained earlier from getAdapter no longer drives the list.
		if(inflate != null){			
			listView = (ListView) inflate.findViewById(R.id.lv_dialog_common);
			adapter = new CommonDialogAdapter(context, commonList);
			listView.setAdapter(adapter);
		}
	}
	/**
	 * The old list is emptied before the field switches to the caller's list, unless the caller
	 * passes the same list again. From then on,
	 * setCleanData also empties the caller's list.
	 */
	public void setData(List<CommonInfo> commonList) {
		if (this.commonList != commonList) {
			this.commonList.clear();
		}
		this.commonList = commonList;
		if (adapter != null) {
			adapter.setNotifyData(this.commonList);
		}
	}

	/**
	 * Clears the current list in place and hands the same list object back to the adapter.
	 */
	public void setCleanData() {
		commonList.clear();
		if (adapter != null) {
			adapter.setNotifyData(this.commonList);
		}
	}

	public CloseClickListener getCloseListener() {
		return closeListener;
	}

	public void setCloseListener(CloseClickListener closeListener) {
		this.closeListener = closeListener;
	}
	public CommonItemClickListener getCommonItemListener() {
		return commonItemListener;
	}

	public void setCommonItemListener(CommonItemClickListener commonItemListener) {
		this.commonItemListener = commonItemListener;
	}

	@Override
	public void onRefresh() {
		if(thRefreshListener != null){
			thRefreshListener.onRefresh();
		}
	}
	public OnTHRefreshListener getThRefreshListener() {
		return thRefreshListener;
	}

	public void setThRefreshListener(OnTHRefreshListener oRefreshListener) {
		this.thRefreshListener = oRefreshListener;
	}
	
	/**
	 * Within this class, only this method changes the refresh layout's refreshing state.
	 */
	public void setRefreshing(boolean refresh){
		if(common_refresh_root != null){
			common_refresh_root.setRefreshing(refresh);
		}
	}
	public interface CloseClickListener {
		void closeClick(View view);
	}
	public interface CommonItemClickListener {
		void commonItemClick(AdapterView<?> parent, View view,
				int position, long id);		
	}
	public interface OnTHRefreshListener{
		void onRefresh();
	}

	/**
	 * Returns false without calling the Dialog implementation, so this dialog does no key-down
	 * handling of its own, the back key included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	

}
