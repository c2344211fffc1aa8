package com.nj.childhospital.ui.card;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.EditpatinfoBean;
import com.nj.childhospital.model.PatCardChangeEvent;
import com.nj.childhospital.network.RequestCallback;

import de.greenrobot.event.EventBus;

final class EditPatInfoCallback extends RequestCallback<EditpatinfoBean> {
    final CardEditActivity activity;

    EditPatInfoCallback(CardEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(EditpatinfoBean bean) {
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PatCardChangeEvent());
        activity.finish();
    }
}
