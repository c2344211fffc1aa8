/*
 * Shows hospitalization details handed over in the launching Intent and, once the user confirms,
 * sends a request to bind them. onCreate fills five read-only cells from Intent string extras.
 * OnBindNet then reads further extras (PAT_ID, HOS_ID, HOS_PAT_ID) together with the admission
 * time shown on screen, builds a BandinpatinfoParam and queues it with HosBindCallback. Both steps
 * use the cell fields, so the view lookups in initViews must have run before either one.
 */
package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.BandinpatinfoParam;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;

/**
 * 直接使用查询的到的就诊信息绑定
 */
public class HosBindActivity extends CHBaseActivity {

    /**
     * Looks up the five display cells. onCreate writes to them right after setContentView, so they
     * must already be assigned by then.
     */
    @Override
    public final void initViews() {
        super.initViews();
        hosNameView = (CellLeftRightView) findViewById(R.id.v_cell1);
        hosNoView = (CellLeftRightView) findViewById(R.id.v_cell2);
        patNameView = (CellLeftRightView) findViewById(R.id.v_cell3);
        sexView = (CellLeftRightView) findViewById(R.id.v_cell4);
        hinTimeView = (CellLeftRightView) findViewById(R.id.v_cell5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_hos_bind);
        setNaviTitleRes(R.string.ch_hospital_bind);
        showNaviBack();
        // 显示内容
        Intent intent = getIntent();
        // A missing extra gives null, and that null goes straight to the cell.
        hosNameView.setValue(intent.getStringExtra("HOS_NAME"));
        hosNoView.setValue(intent.getStringExtra("HOS_NO"));
        patNameView.setValue(intent.getStringExtra("PAT_NAME"));
        sexView.setValue(intent.getStringExtra("SEX"));
        hinTimeView.setValue(intent.getStringExtra("HIN_TIME"));
    }

    CellLeftRightView hosNameView;

    CellLeftRightView hosNoView;

    CellLeftRightView patNameView;

    CellLeftRightView sexView;

    CellLeftRightView hinTimeView;

    // 点击确认绑定
    public void OnBindNet(View view) {
        Intent intent = getIntent();
        String patId = intent.getStringExtra("PAT_ID");
        String hosId = intent.getStringExtra("HOS_ID");
        String hosNo = intent.getStringExtra("HOS_NO");
        String hosPatId = intent.getStringExtra("HOS_PAT_ID");
        // The admission time is read back from the cell, not from the Intent, so it is whatever
        // onCreate set from HIN_TIME. The hospitalization number, by contrast, comes from the
        // Intent again.
        BandinpatinfoParam param = BandinpatinfoParam.build(getBaseContext(),
                patId, hosId, hosNo, hosPatId, hinTimeView.getValue());
        // The response is parsed as ComonBaseBean and passed to HosBindCallback, which gets this
        // activity as both of its arguments.
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setParam(param)
                .setBeanClass(ComonBaseBean.class)
                .setCallback(new HosBindCallback(this, this)).build();
        addRequest(request);
    }

}
