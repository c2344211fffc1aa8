package com.ixlavik.intelligenceportal.activity.city.docreport;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.config.UserPrefs;

import java.io.File;

/**
 * Opens a downloaded document in an external viewer once message 508 arrives with its path in obj.
 */
class DocReportDetailActivity$1 extends Handler {
    final DocReportDetailActivity activity;

    DocReportDetailActivity$1(DocReportDetailActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 508:
                try {
                    String filePath = (String) msg.obj;
                    UserPrefs.leavingForOtherApp = true;
                    // Mode 644 gives group and others read access so another app can open the
                    // file.
                    DocReportDetailActivity.chmod("644", filePath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Lets the start work even when the stored context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/x-cebx");
                    this.activity.context.startActivity(intent);
                } catch (Exception e) {
                    // The install prompt appears only if the reader package checked here is
                    // absent.
                    if (!this.activity.isExistApk("com.founder.apabi.reader")) {
                        this.activity.makeDialogTips("0");
                    } else {
                        Toast.makeText(this.activity.context, "文档打开失败", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }
        }
    }
}
