package com.nj.childhospital.ui.news;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.GetBulidBean;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment fragment;

    NewsItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetBulidBean.BUL item = (GetBulidBean.BUL) parent.getItemAtPosition(position);
        new AlertDialog.Builder(fragment.getActivity()).setTitle(item.TITLE).setMessage(item.CONTENT)
                .setPositiveButton("确定", null).show();
    }
}
