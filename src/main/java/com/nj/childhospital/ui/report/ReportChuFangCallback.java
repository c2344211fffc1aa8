package com.nj.childhospital.ui.report;

import android.content.Context;

import com.nj.childhospital.bean.OutFeeDaQueryBean;
import com.nj.childhospital.bean.LisFee;

import java.util.List;

/**
 * Adds a page of the patient's records (the first page replaces the list).
 */
final class ReportChuFangCallback extends ReportPageCallback<OutFeeDaQueryBean, LisFee> {

    ReportChuFangCallback(ReportChuFangListActivity activity, Context context) {
        super(context, activity.listContainer, activity.adapter, activity.adapter.fees, "暂无收费记录");
    }

    @Override
    List<LisFee> items(OutFeeDaQueryBean bean) {
        return bean.root.body.list;
    }

    @Override
    int pageCount(OutFeeDaQueryBean bean) {
        return bean.root.body.PAGE_COUNT;
    }
}
