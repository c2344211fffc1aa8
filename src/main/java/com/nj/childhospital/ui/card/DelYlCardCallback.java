package com.nj.childhospital.ui.card;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.DelylcardBean;
import com.nj.childhospital.model.JZCardChangeEvent;
import com.nj.childhospital.network.RequestCallback;

import de.greenrobot.event.EventBus;

final class DelYlCardCallback extends RequestCallback<DelylcardBean> {
    final JZCardInfoActivity activity;

    DelYlCardCallback(JZCardInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(DelylcardBean bean) {
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new JZCardChangeEvent());
        activity.finish();
    }
}
