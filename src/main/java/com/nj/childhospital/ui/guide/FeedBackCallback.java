package com.nj.childhospital.ui.guide;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.RequestCallback;

final class FeedBackCallback extends RequestCallback<ComonBaseBean> {
    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
