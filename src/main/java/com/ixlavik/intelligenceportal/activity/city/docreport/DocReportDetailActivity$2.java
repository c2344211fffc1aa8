package com.ixlavik.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Confirm action of the prompt: closes it and opens the reader installer link with a viewer.
 */
class DocReportDetailActivity$2 implements View.OnClickListener {
    final DocReportDetailActivity activity;
    final Dialog dialog;

    DocReportDetailActivity$2(DocReportDetailActivity this$0, Dialog dialog) {
        this.activity = this$0;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Uri uri = Uri.parse("http://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");
        Intent maker = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(maker);
    }
}
