package com.nj.childhospital.ui.hospitalized;

import com.nj.childhospital.bean.Hospitalized;
import com.nj.childhospital.ui.TwoLineAdapter;

/**
 * The user's bound stays.
 */
final class HosMainAdapter extends TwoLineAdapter<Hospitalized> {

    HosMainAdapter(HosMainActivity activity) {
        super(activity);
    }

    @Override
    protected CharSequence firstLine(Hospitalized item) {
        return item.PAT_NAME + "  " + item.HOS_NAME;
    }

    @Override
    protected CharSequence secondLine(Hospitalized item) {
        return "住院号：" + item.HOS_NO + "    入院：" + item.HIN_TIME;
    }
}
