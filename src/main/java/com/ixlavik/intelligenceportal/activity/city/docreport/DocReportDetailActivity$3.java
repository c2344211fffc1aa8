package com.ixlavik.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss action of the prompt: closes the dialog and starts nothing else.
 */
class DocReportDetailActivity$3 implements View.OnClickListener {
    final DocReportDetailActivity activity;
    final Dialog dialog;

    DocReportDetailActivity$3(DocReportDetailActivity this$0, Dialog dialog) {
        this.activity = this$0;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
