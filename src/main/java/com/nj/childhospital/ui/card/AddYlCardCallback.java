package com.nj.childhospital.ui.card;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.AddylcardBean;
import com.nj.childhospital.model.JZCardChangeEvent;
import com.nj.childhospital.model.PatCardChangeEvent;
import com.nj.childhospital.network.RequestCallback;

import de.greenrobot.event.EventBus;

final class AddYlCardCallback extends RequestCallback<AddylcardBean> {
    final JZCardAddActivity activity;

    AddYlCardCallback(JZCardAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AddylcardBean bean) {
        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new JZCardChangeEvent());
        EventBus.getDefault().post(new PatCardChangeEvent());
        activity.finish();
    }
}
