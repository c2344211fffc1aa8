package com.nj.childhospital.ui.card;

import android.content.Context;

import com.nj.childhospital.bean.GetpatylcardBean;
import com.nj.childhospital.bean.JZCard;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;

/**
 * Lists the holder's visit cards.
 */
final class GetPatientCallback extends RequestCallback<GetpatylcardBean> {
    final CardEditActivity activity;

    GetPatientCallback(CardEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetpatylcardBean bean) {
        activity.cardAdapter.items = bean.root.body.list == null ? new ArrayList<JZCard>() : bean.root.body.list;
        activity.cardAdapter.notifyDataSetChanged();
    }
}
