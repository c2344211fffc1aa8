package com.ixlavik.intelligenceportal.activity.city.docreport;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;

/**
 * Maps download-thread messages onto the shared progress dialog and toasts.
 */
class DocReportDetailActivity$4 extends Handler {
    final DocReportDetailActivity activity;

    DocReportDetailActivity$4(DocReportDetailActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // arg1 and arg2 are passed as is to updateProgress.
                DownloadProgressDialog.getCurrent().updateProgress(msg.arg1, msg.arg2);
                return;
            case 2:
                // Codes 2 and 3 are handled alike and both close the dialog.
                DownloadProgressDialog.getCurrent().finish();
                return;
            case 3:
                DownloadProgressDialog.getCurrent().finish();
                return;
            case 4:
                // Codes 4 and 5 show the same success text.
                Toast.makeText(this.activity.context, "下载成功", Toast.LENGTH_SHORT).show();
                return;
            case 5:
                Toast.makeText(this.activity.context, "下载成功", Toast.LENGTH_SHORT).show();
                return;
            case 6:
                Toast.makeText(this.activity.context, "下载失败", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
