package com.nj.childhospital.ui.actual;

import android.content.Context;

import com.nj.childhospital.bean.GetoutQueuemyBean;
import com.nj.childhospital.ui.TwoLineAdapter;
import com.nj.childhospital.util.PhoneValidator;

/**
 * The user's queue numbers: patient and department, then own and called number.
 */
final class ActualQueueAdapter extends TwoLineAdapter<GetoutQueuemyBean.QUEUE> {

    ActualQueueAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence firstLine(GetoutQueuemyBean.QUEUE queue) {
        return queue.PAT_NAME + "  " + queue.DEPT_NAME + "  " + PhoneValidator.normalize(queue.DOC_NAME);
    }

    @Override
    protected CharSequence secondLine(GetoutQueuemyBean.QUEUE queue) {
        return "我的号码：" + queue.MY_NUM + "    当前叫号：" + queue.OUT_NUM;
    }
}
