/*
 * Shows a full-screen popup of upload choices and routes the chosen one to DialogFactory
 * operations. create must run first: it builds the popup and wires each button, and show and hide
 * both use the popup it stores. A tap on a choice closes the popup and checks the device state. It
 * then either creates a folder in the current LocalNavigation entry or calls uploadFile with a
 * type code picked from the button.
 */
package com.galnovik.android.melridex.operate.upload;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.operate.factory.DialogFactory;
import com.galnovik.android.melridex.util.Utils;

public class UploadDialog implements View.OnClickListener {

	PopupWindow popupWindow;

	Context cxt;

	public UploadDialog(Context cxt) {
		this.cxt = cxt;
	}

	public PopupWindow create() {
		popupWindow = initPopup(R.layout.lw_popup_cloud_upload);
		popupWindow.getContentView().findViewById(R.id.btnUploadImge)
				.setOnClickListener(this);
		popupWindow.getContentView().findViewById(R.id.btnUploadVideo)
				.setOnClickListener(this);
		popupWindow.getContentView().findViewById(R.id.btnPhotograph)
				.setOnClickListener(this);
		popupWindow.getContentView().findViewById(R.id.btnCameraVideo)
				.setOnClickListener(this);
		popupWindow.getContentView().findViewById(R.id.btnUploadAll)
				.setOnClickListener(this);
		popupWindow.getContentView().findViewById(R.id.btnCreateNewFolder)
				.setOnClickListener(this);
		popupWindow.getContentView().findViewById(R.id.lw_btn_quit)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		return popupWindow;
	}

	public void show() {

		LayoutInflater minflate = (LayoutInflater) cxt
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		// This freshly inflated view is only the parent argument for showAtLocation; the content
		// displayed is the one inflated in create.
		View view = minflate.inflate(R.layout.lw_popup_cloud_upload, null);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void hide() {
		popupWindow.dismiss();
	}

	private PopupWindow initPopup(int layout) {
		final PopupWindow popup = new PopupWindow(cxt);
		LayoutInflater minflate = (LayoutInflater) cxt
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View view = minflate.inflate(layout, null);
		// Tapping the root view, outside the buttons, dismisses the popup.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		popup.setContentView(view);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(android.R.style.Animation_Toast);
		// A fully transparent background lets the screen behind show through the full-screen
		// popup.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		return popup;
	}

	@Override
	public void onClick(View v) {
		hide();
		int type = 5;
		int id = v.getId();
		// Creating a folder needs only a network connection; every other choice also needs an SD
		// card, through check.
		boolean check = true;
		if (id == R.id.btnCreateNewFolder) {
			check = !Utils.hasNoNet(cxt);
		} else {
			check = check();
		}
		if (check) {
			if (id == R.id.btnCameraVideo) {
				type = 1;
			} else if (id == R.id.btnPhotograph) {
				type = 0;
			} else if (id == R.id.btnUploadImge) {
				type = 3;
			} else if (id == R.id.btnUploadVideo) {
				type = 4;
			} else if (id == R.id.btnUploadAll) {
				// keeps the default type 5
			} else if (id == R.id.btnCreateNewFolder) {
				// The folder is created under the path and ID of the current navigation entry, and
				// the return keeps uploadFile from running.
				DialogFactory.getInstance().getCreateFolderOperate()
						.createFolder(LocalNavigation.getInstance()
						.getCurrentDetails().getPath(), LocalNavigation
						.getInstance().getCurrentDetails().getID());
				return;
			}
			DialogFactory.getInstance().getUploadFileOperate()
					.uploadFile(type);
		}
	}

	/**
	 * True only when a network is available and an SD card is present.
	 */
	public boolean check() {
		return !Utils.hasNoNet(cxt) && !Utils.hasNoSdcard(cxt);
	}
}
