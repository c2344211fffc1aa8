/*
 * Shows one hospital stay, passed as the parcelable "hos" extra, then fetches its payments and
 * fees from the server. The header cells are filled from the extra. loadHospitalizedInfo sends a
 * GetPatHosInfoParam request handled by DetailCallback. showPays and showFees render short
 * previews, at most four payments and three fees, and show a "more" button that opens the full
 * list when there are extra entries. A PaymentEvent with state "2" runs the fetch again. onClick
 * starts PaymentActivity for the pay button.
 */
package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetPatHosInfoBean;
import com.nj.childhospital.bean.GetPatHosInfoParam;
import com.nj.childhospital.bean.HosDetailFEE;
import com.nj.childhospital.bean.HosDetailPAY;
import com.nj.childhospital.bean.Hospitalized;
import com.nj.childhospital.model.PaymentEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 住院详细信息
 */
public class HospitalizeDetailActivity extends CHBaseActivity implements View.OnClickListener {
    /**
     * Every view this screen writes to is looked up here. onCreate fills the header cells right
     * after setContentView, so these lookups must already have run.
     */
    @Override
    public final void initViews() {
        super.initViews();
        patNameView = (CellLeftRightView) findViewById(R.id.v_cell1);
        sexView = (CellLeftRightView) findViewById(R.id.v_cell2);
        hosNameView = (CellLeftRightView) findViewById(R.id.v_cell3);
        hosNoView = (CellLeftRightView) findViewById(R.id.v_cell4);
        hinTimeView = (CellLeftRightView) findViewById(R.id.v_cell5);

        payCountView = (TextView) findViewById(R.id.txt_paycount);
        payYetView = (TextView) findViewById(R.id.txt_payyet);
        feeCountView = (TextView) findViewById(R.id.txt_feecount);

        payButton = (Button) findViewById(R.id.btn_pay);
        morePayButton = (Button) findViewById(R.id.btn_more_pay);
        moreFeeButton = (Button) findViewById(R.id.btn_more_fee);

        payLayout = (LinearLayout) findViewById(R.id.layout_pay);
        feeLayout = (LinearLayout) findViewById(R.id.layout_fee);
    }

    CellLeftRightView patNameView;//姓名

    CellLeftRightView sexView;//性别

    CellLeftRightView hosNameView;//	医院名称

    CellLeftRightView hosNoView;//住院号码

    CellLeftRightView hinTimeView;// 住院时间

    LinearLayout payLayout;

    LinearLayout feeLayout;

    TextView payCountView;

    TextView payYetView;

    TextView feeCountView;

    Button payButton;

    Button morePayButton;

    Button moreFeeButton;

    /**
     * Taken from the Intent in onCreate. It is null if the "hos" extra is missing, and the header
     * cells are then left unset.
     */
    Hospitalized hospitalized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first fetch; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.ch_hospitalized_detail);
        setNaviTitle(getString(R.string.ch_hospitalized_detail));
        // 显示

        Intent intent = getIntent();
        hospitalized = intent.getParcelableExtra("hos");
        if (hospitalized != null) {
            patNameView.setValue(hospitalized.PAT_NAME);
            sexView.setValue(hospitalized.SEX);
            hosNameView.setValue(hospitalized.HOS_NAME);
            hosNoView.setValue(hospitalized.HOS_NO);
            hinTimeView.setValue(hospitalized.HIN_TIME);
        }
        // The fetch runs on every create, and again after each successful payment event.
        loadHospitalizedInfo();
    }

    // 事件

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The four identifiers of the stay go into the request, and DetailCallback receives this
     * activity twice.
     */
    private void loadHospitalizedInfo() {// 网络求情住院信息
        GetPatHosInfoParam param = null;
        if (hospitalized != null) {
            param = GetPatHosInfoParam.build(getBaseContext(),
                    hospitalized.PAT_ID, hospitalized.HOS_ID,
                    hospitalized.HOS_NO, hospitalized.HOS_PAT_ID);
        }
        HttpRequest request = new HttpRequest.RequestBuilder().setParam(param)
                .setBeanClass(GetPatHosInfoBean.class)
                .setCallback(new DetailCallback(this, this)).build();
        this.addRequest(request);
    }

    // 显示缴费信息
    public final void showPays(List<HosDetailPAY> pays) {

        // Old rows are cleared first, so a reload after a payment replaces the preview instead of
        // appending to it.
        payLayout.removeAllViews();
        // The more button appears only above four entries. For example, four payments show all
        // four with no button; six payments show the first four with the button.
        if (pays.size() > 4) {
            morePayButton.setVisibility(View.VISIBLE);
        } else {
            morePayButton.setVisibility(View.GONE);
        }

        // This works out to min(size, 4): a size of 0 to 3 shows that many, and 4 or more shows 4.
        int count = pays.size() > 3 ? 4 : pays.size();
        for (int i = 0; i < count; i++) {// 最多显示4个缴费信息

            HosDetailPAY pay = pays.get(i);

            View view = LayoutInflater.from(getBaseContext()).inflate(
                    R.layout.ch_view_hos_pay, null);
            TextView payTimeView = (TextView) view
                    .findViewById(R.id.txt_paytime);
            TextView payNoteView = (TextView) view
                    .findViewById(R.id.txt_paynote);
            TextView payMoneyView = (TextView) view
                    .findViewById(R.id.txt_paymoney);

            payTimeView.setText(pay.HIN_TIME);
            payNoteView.setText(pay.JE_NOTE);
            payMoneyView.setText("￥" + pay.JE);

            payLayout.addView(view);
        }
        // The listener gets the whole list, not just the previewed part, so the full screen can
        // show every payment.
        morePayButton.setOnClickListener(new PayMoreListener(this, pays));// 跳转的监听器
    }

    // 显示费用信息

    public final void showFees(List<HosDetailFEE> fees) {
        // The threshold here is three. For example, five fees show the first three with the more
        // button, and three fees show all three with no button.
        feeLayout.removeAllViews();
        if (fees.size() > 3) {
            moreFeeButton.setVisibility(View.VISIBLE);
        } else {
            moreFeeButton.setVisibility(View.GONE);
        }

        // This is min(size, 3).
        int count = fees.size() > 3 ? 3 : fees.size();
        for (int i = 0; i < count; i++) {// 最多显示3个费用信息

            HosDetailFEE fee = fees.get(i);

            View view = LayoutInflater.from(getBaseContext()).inflate(
                    R.layout.ch_view_hos_fee, null);
            TextView feeNameView = (TextView) view
                    .findViewById(R.id.txt_feename);
            TextView feeMoneyView = (TextView) view
                    .findViewById(R.id.txt_feemoney);

            feeNameView.setText(fee.FEE_NOTE);
            feeMoneyView.setText("￥" + fee.JE);

            feeLayout.addView(view);
        }
        // As with payments, the full fee list is passed on.
        moreFeeButton.setOnClickListener(new FeeMoreListener(this, fees));// 更多费用处理
    }

    // 点击事件

    @Override
    public void onClick(View v) {
        // Only the pay button is handled; a click from any other view does nothing.
        if (v.equals(payButton)) {
            Intent intent = new Intent(getBaseContext(), PaymentActivity.class);
            // The extras tell PaymentActivity it is in the hospitalization state for this patient,
            // with BIZ_TYPE "3" and an empty BIZ_SN.
            intent.putExtra("state", PaymentState.Hospatialied);
            intent.putExtra("PAT_ID", hospitalized.PAT_ID);
            intent.putExtra("BIZ_TYPE", "3");
            intent.putExtra("BIZ_SN", "");
            startActivity(intent);
        }
    }

    // 交易事件接收
    public void onEventMainThread(PaymentEvent event) {
        // Only DEAL_STATES "2" triggers a reload; any other state is ignored.
        if (event.DEAL_STATES.equals("2")) {
            loadHospitalizedInfo();
        }
    }
}
