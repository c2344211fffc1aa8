/*
 * Shows a centred popup menu with share, collect and move buttons, and keeps a `Details` object
 * that the caller sets and reads. Any of the three buttons only hides the menu, and `onResponse`
 * does nothing. `initListMorePopup` must run before `show`.
 */
package com.galnovik.android.melridex.operate;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.widget.PopupDialog;
import com.melridex.client.exception.MelridexServerException;

/**
 * 右侧更多操作menu
 * 
 */
public class MoreDialogOperate extends AbstractListOperate implements View.OnClickListener {
	PopupDialog listMorePopupWindow;
	View viewMore;
	Details details;

	public MoreDialogOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
	}

	/**
	 * Creates the popup and view that show and hide rely on.
	 */
	public PopupWindow initListMorePopup() {
		listMorePopupWindow = new PopupDialog(getCxt(), R.layout.popup_more);
		listMorePopupWindow.setAutoHide();
		viewMore = listMorePopupWindow.getView();
		viewMore.findViewById(R.id.share).setOnClickListener(this);
		viewMore.findViewById(R.id.collect).setOnClickListener(this);
		viewMore.findViewById(R.id.move).setOnClickListener(this);
		return listMorePopupWindow;
	}

	/**
	 * Guarded, so hide is harmless before initListMorePopup has run.
	 */
	public void hide() {
		if (listMorePopupWindow != null) {
			listMorePopupWindow.hide();
		}
	}

	public void show() {
		// Any exception here, including one from show running before initListMorePopup, is
		// swallowed and the menu simply does not appear.
		try {
			listMorePopupWindow.showAtLocation(viewMore, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Each of the three buttons ends here; the clicked id is not used to branch.
		hide();
	}

	@Override
	public void onResponse(int requestCode, Bundle data, boolean success, String msg, Object result,
			MelridexServerException ex) {

	}

	public Details getDetails() {
		return details;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

}
