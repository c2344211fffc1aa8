package com.nj.childhospital.ui.guide;

import android.text.Editable;
import android.text.TextWatcher;

import com.nj.childhospital.bean.GetGoodsCateBean;

/**
 * Shows only the categories whose name holds the typed text.
 */
final class GoodsCateSearchWatcher implements TextWatcher {
    final GoodsCateActivity activity;

    GoodsCateSearchWatcher(GoodsCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        activity.searchResults.clear();
        for (GetGoodsCateBean.CATE cate : activity.cateList) {
            if (cate.CATE_NAME != null && cate.CATE_NAME.contains(text)) {
                activity.searchResults.add(cate);
            }
        }
        activity.adapter2.dataList = text.length() == 0 ? activity.cateList : activity.searchResults;
        activity.adapter2.notifyDataSetChanged();
    }
}
