package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.HosDoctor;
import com.nj.childhospital.ui.TwoLineAdapter;
import com.nj.childhospital.util.PhoneValidator;

import java.util.List;

/**
 * Doctors: name, title, department and skills.
 */
public class DocAdapter extends TwoLineAdapter<HosDoctor> {

    public DocAdapter(Context context) {
        super(context);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<HosDoctor> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence firstLine(HosDoctor item) {
        return item.DOC_NAME + "  " + PhoneValidator.normalize(item.PRO_TITLE);
    }

    @Override
    protected CharSequence secondLine(HosDoctor item) {
        return item.DEPT_NAME + "  " + PhoneValidator.normalize(item.DOC_SKILLED);
    }
}
