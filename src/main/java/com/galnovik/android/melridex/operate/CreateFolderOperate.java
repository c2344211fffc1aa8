/*
 * Creates a folder under a given parent path. createFolder shows a name dialog and checks the
 * input. startCreateDirHanding saves a pending local record and queues a CreateDirRunnable.
 * onResponse then either stores the server's entry and inserts it at the top of the list, or
 * removes the pending record. The inherited extras and runnable fields carry the request between
 * these steps, and one runnable is reused for later folders.
 */
package com.galnovik.android.melridex.operate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.parent.OperateBase;
import com.galnovik.android.melridex.runnables.CreateDirRunnable;
import com.galnovik.android.melridex.util.FileUtils;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.EditPopupDialog;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.Date;

public class CreateFolderOperate extends OperateBase {

    EditPopupDialog popupDialog;

    public CreateFolderOperate(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
    }

    /**
     * The OK listener is attached after show, and each click re-reads the text. Empty, longer than
     * 255 characters, or invalid names hide the dialog and show a message. The request goes ahead
     * only when ActionDB.queryFileExist returns true for the joined path; otherwise the dialog
     * stays open with a message.
     */
    public void createFolder(final String parentPath, final int cId) {
        popupDialog = new EditPopupDialog(cxt);
        popupDialog.show();
        popupDialog.findViewById(R.id.lw_btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String name = popupDialog.getText().toString().trim();
                if ("".equals(name)) {
                    Utils.MessageBox(cxt, cxt.getResources().getString(R.string.input_null));
                    popupDialog.hide();
                } else if (name.length() > 255) {
                    popupDialog.hide();
                    Utils.MessageBox(cxt, cxt.getResources().getString(R.string.createdir_error5));
                } else if (!FileUtils.isValidFileName(name)) {
                    popupDialog.hide();
                    Utils.MessageBox(cxt, cxt.getResources().getString(R.string.createdir_error4));
                } else {
                    // For example, parentPath "/" and name "docs" join to "//docs", which this
                    // turns into "/docs".
                    String rPath = (parentPath + File.separator + name)
                            .replace("//", "/");
                    if (ActionDB.queryFileExist(cxt, rPath)) {
                        startCreateDirHanding(rPath, cId);
                        popupDialog.hide();
                    } else {
                        Utils.MessageBox(cxt,
                                cxt.getResources().getString(R.string.createdir_error2));
                    }

                }
            }
        });
    }

    /**
     * @效果:建立新建文件夹的线程操作
     */
    protected void startCreateDirHanding(String rPath, int cId) {

        // Returns without creating anything and without a message when hasWorking is false or
        // there is no network.
        if (!hasWorking()) {
            return;
        }

        if (Utils.hasNoNet(cxt)) {
            return;
        }

        // A new Bundle each call replaces the shared field, so the runnable receives this
        // request's data.
        extras = new Bundle();
        Details details = new Details(rPath, rPath);
        details.setIcon("bt_folder");
        details.setParentID(cId);
        details.setStatus(-5);
        details.setOldStatus(-5);
        details.setNameByPath();
        details.setFileType(1L);
        details.setModifyTime(new Date().getTime());
        // The record is saved locally before the request with status -5. Its new row id is written
        // back so the failure path in onResponse can delete the same row.
        long id = ActionDB.addOneDetails(cxt, details, LocalNavigation.getInstance()
                .getCurrentDetails().isSpecial());
        details.setID((int) id);
        MelridexContext.mSystemInfo.setCurRowNum(details.getRow());
        extras.putSerializable("detail", details);

        doCreateDir();
        MelridexContext.threadIsable = false;
    }

    /**
     * @效果:进行建立新建文件夹的操作
     */
    private void doCreateDir() {
        if (extras != null) {
            // The runnable is built once with cxt cast to OperationListener; later calls only swap
            // in the new extras.
            if (runnable == null) {
                runnable = new CreateDirRunnable(extras, (OperationListener) cxt);
            } else {
                ((CreateDirRunnable) runnable).setData(extras);
            }
            callback.getmApplication().request(runnable);
        }

    }

    /**
     * The id argument is parsed as the new folder's parent id, so a non-numeric value throws
     * NumberFormatException.
     */
    @Override
    public void onResponse(int taskType, Bundle extras, boolean status, String id,
            Object response, MelridexServerException e) {

        // 如果创建失败，则清除该条数据
        if (status && response instanceof MelridexAPI.Entry) {
            MelridexAPI.Entry list = (MelridexAPI.Entry) response;
            Details details = new Details();
            details.setValue(list);
            details.setStatus(1);
            details.setOldStatus(1);
            details.setParentID(Integer.valueOf(id));

            // A failed save is only logged; the folder is still inserted into the list below.
            long ret = ActionDB.addOneDetails(cxt, details, false);
            if (ret <= 0) {
                MLog.e(getClass().getSimpleName(),
                        String.format("## save db, details path : %1$s  error !!! ",
                                details.getPath()));
            } else {
                details.setID((int) ret);
                LocalNavigation.getInstance().getAddList().add(details);
            }
            if (callback != null) {
                // The folder is inserted at position 0, then the view is refreshed.
                callback.insert(details, 0);
                callback.notifyView();
            }
            Utils.MessageBox(cxt, cxt.getResources().getString(R.string.createdir_success));

        } else {
            // On this path, an Entry response is removed from the list; otherwise the pending
            // local record is deleted. Every failure is passed to httpFalse.
            if (response instanceof MelridexAPI.Entry) {
                MelridexAPI.Entry list = (MelridexAPI.Entry) response;
                if (list != null) {
                    Details details = new Details();
                    details.setValue(list);
                    remove(details);
                }
            } else if (extras != null && extras.getSerializable("detail") instanceof Details) {
                ActionDB.delToDetails(cxt, (Details) extras.getSerializable("detail"));
            }
            httpFalse(e);
        }
    }
}
