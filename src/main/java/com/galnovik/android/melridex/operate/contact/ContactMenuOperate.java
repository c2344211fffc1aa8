/*
 * Shows the contacts list's drop-down menu and runs its three actions: open the WayBack screen,
 * upload to the cloud through ContactsActivity, or overwrite phone contacts from the cloud.
 * Overwriting asks for confirmation, and on Xiaomi devices it asks a second time. It then sets the
 * shared ContactStatus sync flag and starts CoverPhoneContactsTask. The host Context must be an
 * Activity, and for the cloud action it must be a ContactsActivity. The response and progress
 * callbacks are empty.
 */
package com.galnovik.android.melridex.operate.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.ContactsActivity;
import com.galnovik.android.melridex.activity.WayBackActivity;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.ItemOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractItemOperate;
import com.galnovik.android.melridex.runnables.FilterRunnable;
import com.galnovik.android.melridex.task.contacts.CoverPhoneContactsTask;
import com.galnovik.android.melridex.widget.AlterPopupDialog;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.model.LContactHistory;

@SuppressLint("UseSparseArrays")
public class ContactMenuOperate extends AbstractItemOperate {

	Details currentDetails;
	
	Handler handler;

	FilterRunnable fRunnable;

	public ContactMenuOperate(Context cxt, ItemOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
	}
     
	
	/**
	 * Created lazily by show(); showAsDropDown(View), dismiss() and hide() assume it already
	 * exists and would throw NullPointerException before that.
	 */
	private PopupWindow menuPopupWindow;
	private PopUpItemOnClickListener listener = new PopUpItemOnClickListener();
	
	public Activity getActivity(){
		return (Activity) cxt;
	}
	
	/**
	 * 初始化列表上面的menu菜单
	 */
	public void initMenuPopup() {
		menuPopupWindow = getPopupWindow(R.layout.lw_popup_contact_menu, false);

		View parent = menuPopupWindow.getContentView();
		// All three menu items share one listener, which dispatches on the view id.
		int [] menuOperates = { R.id.wayBack, R.id.coverCloud, R.id.coverPhone };
		for(int operate : menuOperates){
			View menuOperate = parent.findViewById(operate);
			menuOperate.setOnClickListener(listener);
		}
	}

	/**
	 * 得到menu的popupWindows
	 *
	 * @param layoutId
	 * @param isAutoSize
	 * @return
	 */
	private PopupWindow getPopupWindow(int layoutId, Boolean isAutoSize) {
		PopupWindow popupWindow = new PopupWindow(getActivity());
		// menu view
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(layoutId, null);
		popupWindow.setContentView(view);

		// false fills the parent in both dimensions and true wraps the content; initMenuPopup
		// always passes false.
		int popupWidth = isAutoSize?WindowManager.LayoutParams.WRAP_CONTENT:WindowManager.LayoutParams.FILL_PARENT;
		int popupHeight = isAutoSize?WindowManager.LayoutParams.WRAP_CONTENT:WindowManager.LayoutParams.FILL_PARENT;
		 // 设置弹窗的宽度
	    popupWindow.setWidth(popupWidth); 
	 
	    // 设置弹窗的高度 
	    popupWindow.setHeight(popupHeight); 
	 
	    // 设置弹窗可获得焦点
	    popupWindow.setFocusable(true); 
	    // A background drawable must be set for outside touches to dismiss the popup on older
	    // Android releases, which is why a transparent one is supplied.
	    popupWindow.setOutsideTouchable(true);
	 
	    // 设置弹窗的动画 
	    popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
	 
	    // 设置透明背景
	    ColorDrawable dw = new ColorDrawable(0);
	    popupWindow.setBackgroundDrawable(dw);
	    return popupWindow;
	}

	public void showAsDropDown(View anchor) {
		menuPopupWindow.showAsDropDown(anchor);
	}

	public void show(View view) {
		if (menuPopupWindow == null)
			initMenuPopup();
		// Drops the menu 15 pixels below the anchor.
		menuPopupWindow.showAsDropDown(view, 0, 15);
	}

	public void dismiss() {
		menuPopupWindow.dismiss();
	}

	/** 覆盖手机通讯录 */
	public void covertPhone() {
		final AlterPopupDialog dialog = new AlterPopupDialog(getActivity(),"提示","将使用云端通讯录覆盖掉您手机通讯录，您可以通过时光机恢复当前版本！",AlterPopupDialog.BtnOKCacel);
		dialog.show();
		
		View btnOk = dialog.findViewById(R.id.lw_btn_ok);
		View btnCacel = dialog.findViewById(R.id.lw_btn_quit);
		
		OnClickListener l = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.lw_btn_ok){
					// If a sync is already running, confirming does nothing and the dialog stays
					// open; otherwise either button hides it.
					if(ContactStatus.getInstance().isSyncContactIng())
						return;
					coverPhoneExecute();
				}
				dialog.hide();
			}
		};
		
		btnOk.setOnClickListener(l);
		btnCacel.setOnClickListener(l);
		
	}

	public void coverPhoneExecute() {
		// On Xiaomi devices a second confirmation is shown, and the cover runs only after OK is
		// pressed.
		if(Build.MANUFACTURER.equals("Xiaomi")){
			final AlterPopupDialog dialog = new AlterPopupDialog(getActivity(),"提示","您正在使用小米设备或者MIUI系统，请确认小米账号已退出，否则会导致通讯录不同步！",AlterPopupDialog.BtnOKCacel);
			dialog.show();
			
			View btnOk = dialog.findViewById(R.id.lw_btn_ok);
			View btnCacel = dialog.findViewById(R.id.lw_btn_quit);
			
			OnClickListener l = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getId() == R.id.lw_btn_ok){
						executeCover();
					}
					dialog.hide();
				}
			};
			
			btnOk.setOnClickListener(l);
			btnCacel.setOnClickListener(l);
		}else {
			executeCover();
		}
	}
	
	public void executeCover(){
		// Set before the task starts, so the menu guards reject a second sync while this one runs.
		ContactStatus.getInstance().setSyncContactIng(true);
		
		// The task receives an empty parameter array, so its inputs come from the constructor
		// arguments.
		LContactHistory[] params = new LContactHistory[0];
		// Both branches build the same task; only newer SDKs get the parallel thread-pool
		// executor.
		if (MelridexContext.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			CoverPhoneContactsTask task = new CoverPhoneContactsTask(
					getCxt(), callback.getmHandler(), callback);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			CoverPhoneContactsTask task = new CoverPhoneContactsTask(
					getCxt(), callback.getmHandler(), callback);
			task.execute(params);
		}
	}
	
	
	/**
	 * Checking isShowing avoids dismissing a popup that is not shown.
	 */
	private void hide(){
		if(menuPopupWindow.isShowing())
			menuPopupWindow.dismiss();
	}
	
	private class PopUpItemOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			switch (vid) {
			case R.id.wayBack:
				Intent gotoWayBack = new Intent(getActivity(),
						WayBackActivity.class);
				gotoWayBack.putExtra("fromEntry", true);

				getActivity().startActivity(gotoWayBack);
				break;
			case R.id.coverCloud:
				// Returning early here also skips the hide() at the end, so the menu stays open.
				if(ContactStatus.getInstance().isSyncContactIng())
					return;
				ContactStatus.getInstance().setSyncContactIng(true);
				// Throws ClassCastException unless the context is a ContactsActivity.
				ContactsActivity ca = ContactsActivity.class.cast(cxt);
				ca.setOption(true);
				ca.startSyncContact();
				break;
			case R.id.coverPhone:
				covertPhone();
				break;
			}
			hide();
		}
	}
	
	@Override
	public void refresh() {
		
	}
	@Override
	public void onMessage(String msg) {
		
	}
	@Override
	public void onResponse(int id, Bundle params, boolean successed,
			String description, Object result, MelridexServerException sse) {
		
	}
	@Override
	public void onProgress(int current, int total) {
		
	}
}
