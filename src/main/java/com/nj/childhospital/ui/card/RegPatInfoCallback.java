package com.nj.childhospital.ui.card;

import android.content.Context;

import com.nj.childhospital.bean.GetregpatinfoBean;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's card holders and lists them.
 */
final class RegPatInfoCallback extends RequestCallback<GetregpatinfoBean> {
    final CardMainActivity activity;

    RegPatInfoCallback(CardMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetregpatinfoBean bean) {
        List<PatCard> cards = bean.root.body.list == null ? new ArrayList<PatCard>() : bean.root.body.list;
        AppDataProvider.savePatCards(context, cards);
        activity.adapter.items.clear();
        activity.adapter.items.addAll(cards);
        activity.adapter.notifyDataSetChanged();
        if (cards.isEmpty()) {
            activity.pullContainer.showEmptyMessage("暂无持卡人，请点击右上角添加");
        }
    }

    @Override
    public void onError(String message) {
        activity.pullContainer.showEmptyMessage(message);
    }

    @Override
    public void onFinish() {
        activity.pullContainer.onRefreshComplete();
    }}
