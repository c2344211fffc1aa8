/*
 * Opens a file that is already downloaded from the detail screen and sets the screen's buttons to
 * match. setButtonState reveals the local-open controls only when the file at the object path
 * exists. open checks the file type in this order: APK files are handed to the installer,
 * office-editable files open in an external editor and the activity finishes, and PDFs go through
 * OpenSoftDownOperate, which may stop the flow when a viewer must be downloaded first. Every other
 * file finishes the activity and is opened through a general file launcher. The context must be an
 * Activity, because it is cast to one for view lookups and finish.
 */
package com.galnovik.android.melridex.operate.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.interf.FinishCallback;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.operate.factory.DialogFactory;
import com.galnovik.android.melridex.operate.listopen.OpenSoftDownOperate;
import com.galnovik.android.melridex.runnables.SendmailRunnable;
import com.galnovik.android.melridex.util.CallOtherOpeanFile;
import com.galnovik.android.melridex.util.FileTypeUtils;
import com.galnovik.android.melridex.util.PathUtils;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;

public class LocalOpenOperate extends AbstractListOperate {

    Details details;
    FinishCallback fcallback;
    SendmailRunnable runnable;
    View bottomTools;

    public LocalOpenOperate(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
    }

    /**
     * Shows the local-open button and text and hides the download controls. When the path is null
     * or the file is missing, the views are left as they are.
     */
    public void setButtonState(Details detail) {
        File file = null;
        if (detail.getObjectPath() != null && (file = new File(detail.getObjectPath())).exists()) {
            ((Activity) this.cxt).findViewById(R.id.continueDownload).setVisibility(View.GONE);
            ((Activity) this.cxt).findViewById(R.id.file_not_open_des).setVisibility(View.GONE);
            ((Activity) this.cxt).findViewById(R.id.localOpen).setVisibility(View.VISIBLE);
            ((Activity) this.cxt).findViewById(R.id.file_local_open_des).setVisibility(View.VISIBLE);
            ((Activity) this.cxt).findViewById(R.id.lw_img_detail_failed_bottomtools)
                    .findViewById(R.id.btnBottomLocalOpen).setEnabled(true);

        }
    }

    public void open(Details detail) {
        File file = null;
        if (detail.getObjectPath() != null && (file = new File(detail.getObjectPath())).exists()) {
            CallOtherOpeanFile callOpenFile = new CallOtherOpeanFile();
            // The APK test reads the extension of the file on disk. The later tests use the name
            // stored in detail.
            if (PathUtils.getExtensionName(file.getName()).equalsIgnoreCase("apk")) {
                callOpenFile.installApk(cxt, file);
                return;
            }
            if (FileTypeUtils.checkCanOfficeEdit(detail.getName())) {
                callOpenFile.openByWps(cxt, file);
                ((Activity) cxt).finish();
                return;
            }
            if (FileTypeUtils.checkIsPdf(detail.getName())) {
                OpenSoftDownOperate openSoft = DialogFactory.getInstance().getOpenSoftDownOperate();
                openSoft.setCxt(cxt);
                openSoft.open(detail);
                // When OpenSoftDownOperate reports that a download is needed, the method returns
                // without finishing the activity. Otherwise the PDF falls through to the general
                // open below.
                boolean isNeedDown = openSoft.isNeedDown();
                if (isNeedDown) {
                    return;
                }
            }
            ((Activity) cxt).finish();
            callOpenFile.openFile(cxt, file);
        } else {
            // Reached when the object path is null or nothing exists at that path.
            Utils.MessageBox(cxt, "文件不存在，不能打开程序!");
        }
    }

    /**
     * No server responses are handled.
     */
    @Override
    public void onResponse(int api_code, Bundle params, boolean success, String response_code, Object object,
            MelridexServerException error) {

    }

}
