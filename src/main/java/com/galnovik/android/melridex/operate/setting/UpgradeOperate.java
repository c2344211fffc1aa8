package com.galnovik.android.melridex.operate.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.runnables.UpGradeRunnable;
import com.galnovik.android.melridex.util.CallOtherOpeanFile;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.AlterPopupDialog;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;

/**
 * Asks the server (operation 21) whether a newer client exists; if so, offers it and, once the
 * user agrees, downloads the package to the SD card and hands it to the installer.
 */
public class UpgradeOperate {
    private final Context cxt;
    /** The version on offer and where to fetch it. */
    String ver;
    private String url;
    /** A download of the package is running. */
    boolean downIng;

    public UpgradeOperate(Context cxt) {
        this.cxt = cxt;
    }

    public void checkUpgrade() {
        if (!Utils.hasNoNet(cxt)) {
            MelridexContext.application.request(new UpGradeRunnable(new Bundle(), (OperationListener) cxt));
        }
    }

    public void onResponse(int action, Bundle bundle, boolean success, String msg, Object obj,
            MelridexServerException e) {
        if (action != 21) {
            return;
        }
        // An empty message is the server's answer that it has no version to offer.
        if (!success && !"".equals(msg)) {
            Utils.MessageBox(cxt, msg != null ? msg : "检查更新失败");
            return;
        }
        MelridexAPI.UpGrade upGrade = success ? (MelridexAPI.UpGrade) obj : null;
        boolean newer = false;
        try {
            newer = upGrade != null && Utils.checkVersion(MelridexContext.mSystemInfo.getVersion(), upGrade.version);
        } catch (Exception ex) {
            newer = false;
        }
        if (!newer) {
            Utils.MessageBox(cxt, "已是最新版本");
            return;
        }
        ver = upGrade.version;
        url = upGrade.url;
        AlterPopupDialog dialog = new AlterPopupDialog(cxt, "发现新版本 " + ver,
                upGrade.description == null ? "是否下载并安装？" : upGrade.description);
        dialog.show();
        dialog.findViewById(com.galnovik.android.melridex.R.id.lw_btn_ok)
                .setOnClickListener(new UpgradeClickListener(this, dialog));
    }

    private File apk() {
        return new File(MelridexContext.mSystemInfo.getSdPath(), "android-" + ver + ".apk");
    }

    /** The package is on the SD card (success) or could not be fetched. */
    public void downUpGradeEnd(boolean success) {
        downIng = false;
        if (success) {
            new CallOtherOpeanFile().installApk(cxt, apk());
        } else {
            Utils.MessageBox(cxt, "下载失败");
        }
    }

    /** Fetches the package; its progress and end come back through UpGradeDownload. */
    public class DownloadUpGradeTask extends AsyncTask<Void, Object, Void> {
        final int downIng = 1;
        final int downEndFail = 2;
        String message;

        @Override
        protected Void doInBackground(Void... params) {
            new UpGradeDownload(this, cxt, url, apk());
            return null;
        }

        void publishProgress(int what, int value) {
            super.publishProgress(what, value);
        }

        void publishProgress(int what, int value, int status) {
            super.publishProgress(what, value, status);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            if (((Integer) values[0]) == downEndFail) {
                downUpGradeEnd(((Integer) values[1]) == 1);
            }
        }
    }
}
