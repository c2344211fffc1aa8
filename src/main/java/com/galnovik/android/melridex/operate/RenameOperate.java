/*
 * Shows an edit popup for renaming one `Details` item and sends the rename request to the server.
 * The OK handler validates the typed name and, for files, restores the original extension. It then
 * builds the new path in the same folder, stores the new name and path on the item and calls
 * `startRename`. `onResponse` commits the new path and name to the item and the local database on
 * success. On failure it rebuilds an item from the returned entry and removes it. `setDetails`
 * must be called before OK is pressed, and `setRenameText` only after `show` has created the
 * popup.
 */
package com.galnovik.android.melridex.operate;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.parent.OperateBase;
import com.galnovik.android.melridex.runnables.ReNameRunnable;
import com.galnovik.android.melridex.util.FileUtils;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.EditPopupDialog;
import com.galnovik.android.melridex.widget.popupInterface.OnPopupCloseListener;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;

/**
 * 重命名操作
 * 
 */
public class RenameOperate extends OperateBase {
	EditPopupDialog popupDialog;
	Details details;
	ReNameRunnable renameRunnable;
	public RenameOperate(Context cxt,ListOperateCallback callback) {
		this.cxt=cxt;
		this.callback=(ListOperateCallback)cxt;
	}

	/**
	 * The click handler reads the details field at click time, not when the dialog is built.
	 */
	public void createDialog() {
		popupDialog = new EditPopupDialog(cxt, "重命名", "请输入文件夹名称");
		popupDialog.show();
		popupDialog.findViewById(R.id.lw_btn_ok).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String name = details.getName();
						String newName = ((EditText) popupDialog.findViewById(R.id.lw_textFileName))
										.getText().toString();
						// 检查新文件名是否为空
						if ("".equals(newName)) {
							Utils.MessageBox(cxt,cxt
									.getResources().getString(
											R.string.input_null));
							popupDialog.hide();
							closeOpenedItems();
						} else if(newName.length()>255){
							popupDialog.hide();
							Utils.MessageBox(cxt,cxt
									.getResources().getString(
											R.string.createdir_error5));
							closeOpenedItems();
						}else if(!FileUtils.isValidFileName(newName)) {
							popupDialog.hide();
							Utils.MessageBox(cxt,cxt
									.getResources().getString(
											R.string.createdir_error4));
							closeOpenedItems();
						}  else {
							// Example: for the file "report.pdf", typing "summary" gives
							// "summary.pdf"; a name with no suffix gets no dot added.
							if (details.getFileType() == 0) {// 文件后缀名处理
								String exName = Utils.getFileSuffix(name);
								if (!"".equalsIgnoreCase(exName))
									newName += "." + exName;
							}
							// Example: "/docs/report.pdf" becomes "/docs/summary.pdf". For an item
							// at the root the parent "/" gives "//summary.pdf", which the replace
							// turns into "/summary.pdf".
							String newPath = new File(details.getPath())
									.getParent() + File.separator + newName;
							newPath = newPath.replace("//", "/");
							details.setNewName(newName);
							details.setNewPath(newPath);
							details.setMsg(newPath);
							// If the new name equals the old one ignoring case, the popup stays
							// open and no request is sent.
							if (!"".equalsIgnoreCase(newName)
									&& !(name.equalsIgnoreCase(newName))) {
								popupDialog.hide();
								closeOpenedItems();
								startRename(details);
							}
						}
					}
				});
		popupDialog.setOnPopupCloseListener(new OnPopupCloseListener() {
			
			@Override
			public void onClose() {
				closeOpenedItems();				
			}
		});
	}

	/**
	 * Shows the name without its suffix for files (fileType 0) and puts the cursor at the end of
	 * the text.
	 */
	public void setRenameText(Details details) {
		String fileName = details.getName();
		final EditText fileNameEt = (EditText) popupDialog.findViewById(R.id.lw_textFileName);
		if (details.getFileType() == 0)
			fileName = Utils.getFileNameNoSuffix(fileName);
		fileNameEt.setText(fileName);
		fileNameEt.requestFocus();
		fileNameEt.setSelection(fileName.length());
	}

	/**
	 * The dialog is built on first use and reused afterwards.
	 */
	public void show() {
		if (popupDialog == null) {
			createDialog();
		} else {
			popupDialog.show();
		}
	}

	/**
	 * Does nothing when hasWorking fails or there is no network; the popup has already been closed
	 * by then.
	 */
	public void startRename(Details details) {
		if (hasWorking()) {
			if (!Utils.hasNoNet(cxt)) {
				Bundle data = new Bundle();
				data.putSerializable("detail", details);
				if (renameRunnable == null) {
					renameRunnable = new ReNameRunnable(data, (OperationListener)cxt);
				} else {
					renameRunnable.setData(data);
				}
				getmApplication().request(renameRunnable);
			}
		}
	}

	@Override
	public void onResponse(int requestCode, Bundle data,boolean success,
			String msg, Object result,MelridexServerException ex) {
		// On success the result is the renamed Details carrying its pending new name and path; on
		// failure the same object is cast to an API entry instead.
		Details details=(Details)result;
		if (success) {
			details.setPath(details.getNewPath());
			details.setName(details.getNewName());
			boolean flag = ActionDB.updateDetail(cxt, details, 0);
			if (!flag) {
				Log.e(this.getClass().getSimpleName() + Utils.getFile() + " Line: "
						+ Utils.getLine(), "db_error: " + details.toString());
			}
			notifyView();
		} else {
			MelridexAPI.Entry entry = (MelridexAPI.Entry) result;
			Details detailReload = new Details();
			detailReload.setValue(entry);
			remove(detailReload);
			httpFalse(ex);
		}
	}

	public Details getDetails() {
		return details;
	}

	public void setDetails(Details details) {
		this.details = details;
	}
}
