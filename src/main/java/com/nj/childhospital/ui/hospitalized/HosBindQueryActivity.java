/*
 * Lets the user pick a patient card, shows the current hospital and takes a hospitalization
 * number, then asks the server for the matching inpatient record. initViews wires the submit
 * button to QueryClickListener and loads the hospital from AppDataProvider. submitQuery, given the
 * activity, checks the three inputs in a fixed order and shows a toast for the first one that is
 * missing. Only when all three are present does it send a GetPatinfByhosnoParam request, passing
 * the selected PatCard on to HosBindQueryCallback.
 */
package com.nj.childhospital.ui.hospitalized;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetPatinfByhosnoBean;
import com.nj.childhospital.bean.GetPatinfByhosnoParam;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.CellLeftRightEdit;
import com.nj.childhospital.widget.CellLeftRightView;
import com.nj.childhospital.widget.PATCardSelectView;

/**
 * 住院绑定查询就诊卡
 */
public class HosBindQueryActivity extends CHBaseActivity {
    @Override
    public final void initViews() {
        super.initViews();
        // The listener gets the activity so it can later call the static submitQuery with it.
        findViewById(R.id.btn_submit).setOnClickListener(
                new QueryClickListener(this));
        hosNameView = (CellLeftRightView) findViewById(R.id.v_cell1);
        hospNoEdit = (CellLeftRightEdit) findViewById(R.id.v_cell2);
        patCardView = (PATCardSelectView) findViewById(R.id.select_patcard);

        // The hospital can be null. The name cell then stays unset, and submitQuery keeps refusing
        // to send with the select-hospital hint.
        hospital = AppDataProvider.getHospital(getBaseContext());
        if (hospital != null) {
            hosNameView.setValue(hospital.HOS_NAME);
        }
    }

    /**
     * 界面控件
     */

    PATCardSelectView patCardView;

    CellLeftRightView hosNameView;

    CellLeftRightEdit hospNoEdit;

    /**
     * Read once in initViews and not refreshed afterwards; submitQuery takes HOS_ID from it.
     */
    Hospital hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_hos_bindquery);
        setNaviTitleRes(R.string.ch_hospital_bind);
        showNaviBack();
    }

    // 校验输入后按住院号查询住院信息
    static void submitQuery(HosBindQueryActivity activity) {
        // The checks run in the order card, hospital, number, and only the first failure is
        // reported. For example, with no card selected and an empty number, only the card hint
        // appears.
        if (TextUtils.isEmpty(activity.patCardView.getSelectedText())) {
            Toast.makeText(activity, R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT).show();
        } else if (activity.hospital == null) {
            Toast.makeText(activity, R.string.ch_hint_select_hos, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(activity.hospNoEdit.getValue())) {
            Toast.makeText(activity, "请输入住院号", Toast.LENGTH_SHORT).show();
        } else {
            // A non-empty selected text is taken to mean a card is selected. Its PAT_ID goes into
            // the query, and the card itself is also handed to the callback.
            PatCard patCard = activity.patCardView.getSelectedCard();
            GetPatinfByhosnoParam param = GetPatinfByhosnoParam.build(activity.getBaseContext(), patCard.PAT_ID,
                    activity.hospital.HOS_ID, activity.hospNoEdit.getValue());
            activity.addRequest(new HttpRequest.RequestBuilder().setParam(param)
                    .setBeanClass(GetPatinfByhosnoBean.class)
                    .setCallback(new HosBindQueryCallback(activity, activity, patCard)).build());
        }
    }

}
