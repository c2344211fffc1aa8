package com.nj.childhospital.ui.hospitalized;

import com.nj.childhospital.bean.GetInPatApptWaitBean;
import com.nj.childhospital.ui.TwoLineAdapter;

/**
 * The card holder's admission bookings.
 */
final class OrderWaitAdapter extends TwoLineAdapter<GetInPatApptWaitBean.WAIT> {

    OrderWaitAdapter(HosOrderWaitActivity activity) {
        super(activity);
    }

    @Override
    protected CharSequence firstLine(GetInPatApptWaitBean.WAIT item) {
        return item.DEPT_NAME + "  " + item.DEADLINE + "  " + item.STATUS;
    }

    @Override
    protected CharSequence secondLine(GetInPatApptWaitBean.WAIT item) {
        return item.DIAGONOSE;
    }
}
