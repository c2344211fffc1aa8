package com.nj.childhospital.ui.hospitalized;

import android.content.Context;
import android.content.Intent;

import com.nj.childhospital.bean.GetPatinfByhosnoBean;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.network.RequestCallback;

/**
 * The stay was found: asks to bind it to the card holder.
 */
final class HosBindQueryCallback extends RequestCallback<GetPatinfByhosnoBean> {
    final HosBindQueryActivity activity;
    final PatCard patCard;

    HosBindQueryCallback(HosBindQueryActivity activity, Context context, PatCard patCard) {
        super(context);
        this.activity = activity;
        this.patCard = patCard;
    }

    @Override
    public void onSuccess(GetPatinfByhosnoBean bean) {
        GetPatinfByhosnoBean.Body stay = bean.root.body;
        activity.startActivity(new Intent(activity, HosBindActivity.class).putExtra("HOS_NAME", stay.HOS_NAME)
                .putExtra("HOS_NO", stay.HOS_NO).putExtra("PAT_NAME", stay.PAT_NAME).putExtra("SEX", stay.SEX)
                .putExtra("HIN_TIME", stay.HIN_TIME).putExtra("PAT_ID", patCard.PAT_ID).putExtra("HOS_ID", stay.HOS_ID)
                .putExtra("HOS_PAT_ID", stay.HOS_PAT_ID));
    }
}
