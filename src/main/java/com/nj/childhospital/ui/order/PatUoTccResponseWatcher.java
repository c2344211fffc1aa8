package com.nj.childhospital.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nj.childhospital.bean.GetPatUoTccBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Shows what was described for the visit; once described it can only be read.
 */
final class PatUoTccResponseWatcher extends RequestCallback<GetPatUoTccBean> {
    final MyOrderInfoActionActivity activity;

    PatUoTccResponseWatcher(MyOrderInfoActionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetPatUoTccBean bean) {
        activity.cell1Edit.setText(bean.root.body.COMPLAINT);
        activity.cell2Edit.setText(bean.root.body.HPC);
        activity.cell3Edit.setText(bean.root.body.PMH);
        boolean saved = !TextUtils.isEmpty(bean.root.body.COMPLAINT);
        for (EditText text : new EditText[]{activity.cell1Edit, activity.cell2Edit, activity.cell3Edit}) {
            if (saved) {
                MyOrderInfoActionActivity.disableEditing(text);
            } else {
                MyOrderInfoActionActivity.enableEditing(text);
            }
        }
        activity.submitButton.setVisibility(saved ? View.GONE : View.VISIBLE);
    }
}
