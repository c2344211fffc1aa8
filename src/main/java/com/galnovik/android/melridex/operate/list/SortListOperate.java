/*
 * Shows a drop-down popup for choosing whether the file list is sorted by name or by time, and
 * reloads the list when a choice is made. create() builds the popup and must run before show() or
 * any click, because it sets the views that the click listener and refreshSortView use. The sort
 * key and order are held by the ListParamsCallback that the Context implements. A click updates
 * them, redraws the arrow icons, clears the adapter and asks the shared LoadDataOperate from
 * DialogFactory to fetch the list again, choosing the load or search path by the callback's action
 * value.
 */
package com.galnovik.android.melridex.operate.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.operate.factory.DialogFactory;
import com.melridex.client.exception.MelridexServerException;

public class SortListOperate extends AbstractListOperate{
	ListParamsCallback listParamsCallback;
	
	private PopupWindow sortPopupWindow;
	private PopUpItemOnClickListener listener = new PopUpItemOnClickListener();
	ImageView imgSortWithName;
	ImageView imgSortWithTime;
	
	
	public SortListOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
		this.listParamsCallback = (ListParamsCallback)cxt;
	}
	 private View btnSortWithName;
		private View btnSortWithTime; 
		public void create() {
			Activity parent = this.getActivity();
			// When the activity is nested inside a parent activity, the popup is created with the
			// parent.
			Activity popupActivity = parent.getParent()!=null?parent.getParent():parent;
			sortPopupWindow = new PopupWindow(popupActivity);	
			View view = this.getActivity().getLayoutInflater().inflate(R.layout.popup_sort, null);
			
			btnSortWithName = view.findViewById(R.id.btnSortWithName);
			btnSortWithTime = view.findViewById(R.id.btnSortWithTime);
			
			imgSortWithName = (ImageView)view.findViewById(R.id.imgSortWithName);
			imgSortWithTime = (ImageView)view.findViewById(R.id.imgSortWithTime);
			
			// Sort 0 means by name; any other value marks the time row as selected.
			if(listParamsCallback.getSort()==0){
				btnSortWithName.setSelected(true);
				btnSortWithTime.setSelected(false);
			}else{
				btnSortWithName.setSelected(false);
				btnSortWithTime.setSelected(true);
			}
				
				this.refreshSortView(view);
				btnSortWithName.setOnClickListener(listener);
				btnSortWithTime.setOnClickListener(listener);
				sortPopupWindow.setContentView(view);
				sortPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); 
				sortPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				sortPopupWindow.setFocusable(true);
				sortPopupWindow.setOutsideTouchable(true);
				sortPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog); 
				// Colour value 0 has zero alpha, so the popup background is fully transparent.
				ColorDrawable dw = new ColorDrawable( 0x0000000);
				sortPopupWindow.setBackgroundDrawable(dw);
				sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// However the popup closes, the sort button in the activity is deselected.
						getActivity().findViewById(R.id.btnSort).setSelected(false);
						
					}
				});
		}
		
		
		//排序点击监听事件
			
			private class PopUpItemOnClickListener implements View.OnClickListener{
				
				@Override
				public void onClick(View v) {
					int sort = listParamsCallback.getSort();
					int order = listParamsCallback.getOrder();
					int id = v.getId();
					// The clicked row is selected and the other deselected. order flips between 0
					// and 1 on every click, even when switching key. Example: order 1 on a name
					// click becomes 2, which exceeds 1 and wraps to 0.
					v.setSelected(true);
					if(id==R.id.btnSortWithName){
						
						SortListOperate.this.btnSortWithTime.setSelected(false);
						if(++order>1){
							order = 0;
						}
						sort=0;
						
					}else if (id == R.id.btnSortWithTime) {
						
						SortListOperate.this.btnSortWithName.setSelected(false);
						if(++order>1){
							order = 0;
						}
						sort=1;
					}
					listParamsCallback.setOrder(order);
					listParamsCallback.setSort(sort);
					refreshSortView(null);
					((CloudFileAdapter)SortListOperate.this.getAdapter()).clear();
					
					// Action 8 or 29 reloads through startLoadData with the current filter, and
					// action 24 reruns the search. Both pass sort before order, so the offline
					// fallback reads SORTS[sort][order]. Other actions get no reload here.
					int name = listParamsCallback.getAction();
					Details bean = LocalNavigation.getInstance().getCurrentDetails();
					if(name==8||name==29){
						DialogFactory.getInstance().getLoadDataOperate()
						.setCurrentDetails(bean)
						.startLoadData(listParamsCallback.getFilter(),
								listParamsCallback.getSort(),
								listParamsCallback.getOrder());
						
					}else if(name==24){
						DialogFactory.getInstance().getLoadDataOperate()
						.setCurrentDetails(bean)
						.startSearch(listParamsCallback.getSort(),
								listParamsCallback.getOrder());
						
					}
					// The filter popup is closed as well, and this popup only if it is still on
					// screen.
					DialogFactory.getInstance().getFilterOperate().dismiss();
					if(sortPopupWindow.isShowing())
					{
					   sortPopupWindow.dismiss();
					}
				}
				
			}
		
			/**
			 * Only the active key's icon is visible, and both icons get the same arrow: sort_up
			 * for order 0, sort_down otherwise.
			 */
			private void refreshSortView(View v){
				if(v==null){
					v=SortListOperate.this.getActivity().getLayoutInflater().inflate(R.layout.popup_sort, null);
				}
				if(listParamsCallback.getSort()==0){
					imgSortWithName.setVisibility(View.VISIBLE);
					imgSortWithTime.setVisibility(View.INVISIBLE);
				}else{
					imgSortWithName.setVisibility(View.INVISIBLE);
					imgSortWithTime.setVisibility(View.VISIBLE);
				}
				int resID = R.drawable.sort_down;
				if(listParamsCallback.getOrder()==0)
					resID = R.drawable.sort_up;
				
				imgSortWithName.setImageResource(resID);
				imgSortWithTime.setImageResource(resID);
			
				v = null;
			}
			//显示popupwindow 
			public void show(View psource){
				// Anchors the popup below psource; create() must have been called first, or
				// sortPopupWindow is null.
				sortPopupWindow.showAsDropDown(psource);
			}
			@Override
			public void onResponse(int requestID, Bundle bundle, boolean ret,
					String action, Object obj, MelridexServerException e) {
				
			}
}
