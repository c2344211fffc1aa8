package com.nj.childhospital.ui.card;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.AddpatinfoBean;
import com.nj.childhospital.model.PatCardChangeEvent;
import com.nj.childhospital.network.RequestCallback;

import de.greenrobot.event.EventBus;

final class AddPatInfoCallback extends RequestCallback<AddpatinfoBean> {
    final CardEditActivity activity;

    AddPatInfoCallback(CardEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AddpatinfoBean bean) {
        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PatCardChangeEvent());
        activity.finish();
    }
}
