/*
 * Downloads one file for the detail screen and drives that screen's widgets. download checks that
 * work may proceed, that a network exists and that storage is present. It then swaps the download
 * box for a progress area and passes a one-item list, with action 42, to the shared download
 * operate from DetailOperateFactory. onProgress refreshes the bar and size text only for the file
 * whose path matches. onResponse forwards a success to the shared operate and records the local
 * path. It then either opens office-editable files right away or reveals the local-open controls.
 * A failure restores the download box. The details field ties these steps together and must be
 * set, through download or setDetails, before progress or a response arrives.
 */
package com.galnovik.android.melridex.operate.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.FinishCallback;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.WaitOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.baseOperate.WaitAbstractOperate;
import com.galnovik.android.melridex.operate.factory.DetailOperateFactory;
import com.galnovik.android.melridex.runnables.SendmailRunnable;
import com.galnovik.android.melridex.util.FileTypeUtils;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.List;

public class ContinueDownloadOperate extends WaitAbstractOperate {
    /**
     * The file being downloaded. onProgress and onResponse both read it.
     */
    Details details;
    FinishCallback fcallback;
    SendmailRunnable runnable;
    /**
     * The same object as callback, cast here. Construction throws ClassCastException if the
     * callback does not implement WaitOperateCallback.
     */
    WaitOperateCallback waitCallback;

    public ContinueDownloadOperate(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
        waitCallback = (WaitOperateCallback) callback;
    }

    public ContinueDownloadOperate setDetails(Details details) {
        this.details = details;
        return this;
    }

    public void download(Details details) {
        // hasWorking comes from the base class. When it returns false, nothing is started.
        if (!hasWorking()) {
            return;
        }
        // The method returns without touching the UI when there is no network or no SD card.
        if (Utils.hasNoNet(cxt) || Utils.hasNoSdcard(cxt))
            return;
        // This must be stored before beginDownlaod, which reads the file name from it.
        this.details = details;
        beginDownlaod();
        List<Details> temp = new ArrayList<Details>();
        temp.add(details);
        // The action is set on the shared factory instance right before the start, so the download
        // runs under action 42.
        DetailOperateFactory.getInstance().getDownloadFileOperate().setAction(42);
        DetailOperateFactory.getInstance().getDownloadFileOperate().startDownLoad(temp);
    }

    /**
     * Hides the download box, shows the progress area and shows the file name. revertDownload and
     * successDownload undo the visibility change.
     */
    public void beginDownlaod() {
        ((Activity) cxt).findViewById(R.id.downloadProgress).setVisibility(View.VISIBLE);
        ((Activity) cxt).findViewById(R.id.downloadBox).setVisibility(View.GONE);
        TextView fileName = (TextView) ((Activity) cxt).findViewById(R.id.fileName);
        fileName.setText(details.getName());
    }

    public void revertDownload() {
        ((Activity) cxt).findViewById(R.id.downloadProgress).setVisibility(View.GONE);
        ((Activity) cxt).findViewById(R.id.downloadBox).setVisibility(View.VISIBLE);
    }

    public void successDownload() {
        ((Activity) cxt).findViewById(R.id.downloadProgress).setVisibility(View.GONE);
        ((Activity) cxt).findViewById(R.id.downloadBox).setVisibility(View.VISIBLE);
    }

    public void onProgress(String path) {
        // The path comparison ignores case. Progress events for other files, or events that arrive
        // before details is set, are ignored.
        if (null != details && details.getPath() != null && details.getPath().equalsIgnoreCase(path)) {
            // The null check skips the update when the current layout has no progress bar.
            if (((Activity) cxt).findViewById(R.id.progressBar) != null) {
                ((ProgressBar) ((Activity) cxt).findViewById(R.id.progressBar)).setProgress(details.getProgress());
                String str1 = Utils.getSize(details.getSize());
                // Multiplying before dividing keeps integer precision. For example, a size of
                // 2000000 at progress 25 gives 2000000*25/100 = 500000 bytes shown as downloaded.
                String str2 = Utils.getSize((details.getSize() * details.getProgress()) / 100L);
                TextView downloadStatus = (TextView) ((Activity) cxt).findViewById(R.id.downloadStatus);
                downloadStatus.setText("正在加载文件（" + str2 + "/" + str1 + "）");
            }
        }
    }

    @Override
    public void onResponse(int api_code, Bundle params, boolean success, String response_code, Object object,
            MelridexServerException error) {
        if (success) {
            DetailOperateFactory.getInstance().getDownloadFileOperate()
                    .onResponse(api_code, params, success, response_code, object, error);
            // This is plain concatenation with no separator added, so getPath must already begin
            // with one if the result is to be a valid path.
            details.setObjectPath(MelridexContext.mSystemInfo.getUserSdPath() + details.getPath());// 下载后的路径
            // Office-editable files go straight to LocalOpenOperate. All other files switch the
            // screen into its local-open state and show a success message.
            if (FileTypeUtils.checkCanOfficeEdit(details.getName())) {
                DetailOperateFactory.getInstance().getLocalOpenOperate().open(details);
            } else {
                ((Activity) cxt).findViewById(R.id.localOpen).setVisibility(View.VISIBLE);
                ((Activity) cxt).findViewById(R.id.continueDownload).setVisibility(View.GONE);
                successDownload();
                ((Activity) cxt).findViewById(R.id.lw_img_detail_failed_bottomtools)
                        .findViewById(R.id.btnBottomLocalOpen).setEnabled(true);
                ((Activity) cxt).findViewById(R.id.file_not_open_des).setVisibility(View.GONE);
                ((Activity) cxt).findViewById(R.id.file_local_open_des).setVisibility(View.VISIBLE);
                Utils.MessageBox(cxt, cxt.getResources().getString(R.string.download_success));
            }
        } else {
            revertDownload();
            // A status of 7 suppresses the failure message. The restored download box is still
            // shown in that case.
            if (null != details && details.getStatus() != 7) {
                Utils.MessageBox(cxt, cxt.getResources().getString(R.string.download_false));
            }
        }
    }
}
