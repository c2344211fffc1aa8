/*
 * Shows a detail item's image in an image viewer and downloads it first when no local copy exists.
 * viewArtwork checks that work may proceed, that a network exists and that storage is present,
 * then shows the wait dialog and calls view. A local file is displayed at once and the dialog is
 * dismissed. Otherwise the shared download operate from DetailOperateFactory starts with action
 * 40, and onResponse records the local path and opens the viewer. The details field carries the
 * item from the request to the response.
 */
package com.galnovik.android.melridex.operate.detail;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.FinishCallback;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.WaitOperateCallback;
import com.galnovik.android.melridex.interf.WaitProgressOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.baseOperate.WaitAbstractOperate;
import com.galnovik.android.melridex.operate.factory.DetailOperateFactory;
import com.galnovik.android.melridex.runnables.SendmailRunnable;
import com.galnovik.android.melridex.util.LocalApplicationUtil;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewArtworkOperate extends WaitAbstractOperate {
    Details details;
    FinishCallback fcallback;
    SendmailRunnable runnable;

    public ViewArtworkOperate(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
        waitCallback = (WaitOperateCallback) callback;
        // The context must implement WaitProgressOperateCallback and the callback must implement
        // WaitOperateCallback, or construction throws ClassCastException.
        waitProgressCallback = (WaitProgressOperateCallback) cxt;
    }

    public void viewArtwork(Details details) {
        if (!hasWorking()) {
            return;
        }
        if (Utils.hasNoNet(cxt) || Utils.hasNoSdcard(cxt))
            return;
        this.details = details;
        getWaitProgressDialog().show();
        // details is stored before view starts a download, because onResponse reads the stored
        // field rather than the argument.
        view(details);
    }

    public void view(Details details) {
        boolean needDownLoad = true;
        // The download is skipped only when an object path is set and a file exists there.
        if (details.getObjectPath() != null && new File(details.getObjectPath()).exists()) {
            needDownLoad = false;
        }
        if (needDownLoad) {
            List<Details> temp = new ArrayList<Details>();
            temp.add(details);
            // The action is set on the shared factory instance right before the start, so the
            // download runs under action 40.
            DetailOperateFactory.getInstance().getDownloadFileOperate().setAction(40);
            DetailOperateFactory.getInstance().getDownloadFileOperate().startDownLoad(temp);
        } else {
            LocalApplicationUtil.imageView(cxt, details.getObjectPath());
            getWaitProgressDialog().dismiss();
        }
    }

    @Override
    public void onResponse(int api_code, Bundle params, boolean success, String response_code, Object object,
            MelridexServerException error) {
        if (success) {
            // The shared operate's success tip is disabled before forwarding, so opening the
            // viewer is the only visible result.
            DetailOperateFactory.getInstance().getDownloadFileOperate().setNeedTipSuccess(false);
            DetailOperateFactory.getInstance().getDownloadFileOperate()
                    .onResponse(api_code, params, success, response_code, object, error);
            details.setSuccess(true);
            // The local path is the user SD path followed directly by details.getPath(), with no
            // separator inserted.
            details.setObjectPath(MelridexContext.mSystemInfo.getUserSdPath() + details.getPath());// 下载后的路径
            LocalApplicationUtil.imageView(cxt, details.getObjectPath());
        } else {
            // A status of 7 suppresses the failure message. details must already be set here,
            // because it is dereferenced without a null check.
            if (details.getStatus() != 7) {
                Utils.MessageBox(cxt, "下载失败!");
            }
        }
    }
}
