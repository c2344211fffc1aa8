package com.nj.childhospital.ui.card;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.DelpatinfoBean;
import com.nj.childhospital.model.PatCardChangeEvent;
import com.nj.childhospital.network.RequestCallback;

import de.greenrobot.event.EventBus;

final class DelPatInfoCallback extends RequestCallback<DelpatinfoBean> {
    final CardEditActivity activity;

    DelPatInfoCallback(CardEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(DelpatinfoBean bean) {
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PatCardChangeEvent());
        activity.finish();
    }
}
