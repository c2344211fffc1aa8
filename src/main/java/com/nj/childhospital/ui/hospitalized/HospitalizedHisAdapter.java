package com.nj.childhospital.ui.hospitalized;

import com.nj.childhospital.bean.Hospitalized;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.ui.TwoLineAdapter;

/**
 * Past stays of the chosen card holder.
 */
final class HospitalizedHisAdapter extends TwoLineAdapter<Hospitalized> {
    PatCard patCard;

    HospitalizedHisAdapter(HospitalizedHisActivity activity) {
        super(activity);
    }

    @Override
    protected CharSequence firstLine(Hospitalized item) {
        return patCard.PAT_NAME + "  " + item.HOS_NAME;
    }

    @Override
    protected CharSequence secondLine(Hospitalized item) {
        return "住院号：" + item.HOS_NO + "    入院：" + item.HIN_TIME;
    }
}
