package com.nj.childhospital.ui.order;

import android.content.Context;
import android.preference.PreferenceManager;

import com.nj.childhospital.bean.GetRegylCardBean;
import com.nj.childhospital.bean.PatYLCard;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.network.RequestCallback;
import com.nj.childhospital.util.JsonUtils;

import java.util.ArrayList;

/**
 * Lists the visit cards and keeps them for the booking form.
 */
final class CardListCallback extends RequestCallback<GetRegylCardBean> {
    final PatYLCardListActivity activity;

    CardListCallback(PatYLCardListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetRegylCardBean bean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(AppDataProvider.getCardCacheKey(context), JsonUtils.toJson(bean)).commit();
        activity.adapter.cards = bean.root.body.list == null ? new ArrayList<PatYLCard>() : bean.root.body.list;
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.cards.isEmpty()) {
            activity.listContainer.showEmptyMessage("暂无就诊卡，请点击右上角添加");
        }
    }

    @Override
    public void onError(String message) {
        activity.listContainer.showEmptyMessage(message);
    }

    @Override
    public void onFinish() {
        activity.listContainer.onRefreshComplete();
    }}
