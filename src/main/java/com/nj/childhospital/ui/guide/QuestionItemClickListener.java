package com.nj.childhospital.ui.guide;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.GetCpBean;

final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionHelpActivity activity;

    QuestionItemClickListener(QuestionHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetCpBean.CP item = (GetCpBean.CP) parent.getItemAtPosition(position);
        new AlertDialog.Builder(activity).setTitle(item.TITLE).setMessage(item.CONTENT).setPositiveButton("确定", null).show();
    }
}
