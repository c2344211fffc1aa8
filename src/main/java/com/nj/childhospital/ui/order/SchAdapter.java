package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.GetSchPeriodBean;
import com.nj.childhospital.ui.TwoLineAdapter;

/**
 * The free periods of a schedule.
 */
final class SchAdapter extends TwoLineAdapter<GetSchPeriodBean.Period> {

    SchAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence firstLine(GetSchPeriodBean.Period period) {
        return period.PERIOD_START + " - " + period.PERIOD_END;
    }

    @Override
    protected CharSequence secondLine(GetSchPeriodBean.Period period) {
        return "剩余号源：" + period.NUM;
    }
}
