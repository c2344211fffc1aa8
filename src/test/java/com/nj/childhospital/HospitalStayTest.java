package com.nj.childhospital;

import static com.nj.childhospital.HospitalTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.nj.childhospital.ui.hospitalized.HosBindActivity;
import com.nj.childhospital.ui.hospitalized.HosBindQueryActivity;
import com.nj.childhospital.ui.hospitalized.HosDetailPayListActivty;
import com.nj.childhospital.ui.hospitalized.HosMainActivity;
import com.nj.childhospital.ui.hospitalized.HosOrderWaitActivity;
import com.nj.childhospital.ui.hospitalized.HospitalizeDetailActivity;
import com.nj.childhospital.ui.hospitalized.HospitalizedHisActivity;
import com.nj.childhospital.ui.hospitalized.HospitalizedOrderActivity;
import com.nj.childhospital.ui.hospitalized.PaymentActivity;
import com.nj.childhospital.ui.hospitalized.SelectHospitalActivity;
import com.nj.childhospital.ui.order.DepartMentsListActivity;
import com.nj.childhospital.util.AppDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 住院 from the home menu: stays, their detail, binding a stay, past stays, booking an admission. */
@RunWith(RobolectricTestRunner.class)
public class HospitalStayTest extends HospitalScreens {

    HosMainActivity stays;

    @Before
    public void openStays() throws Exception {
        stays = menu(3);
    }

    @Test
    public void stayDetailShowsDepositsFeesAndTheBalance() throws Exception {
        tapRow(list(stays), "HOS_NO", "Z1001");
        HospitalizeDetailActivity detail = next(stays);
        await(() -> "￥3349.50".equals(((TextView) detail.findViewById(R.id.txt_feecount)).getText().toString()));
        click(detail, R.id.btn_more_pay);
        HosDetailPayListActivty deposits = next(detail);
        assertEquals(5, rows((android.widget.ListView) deposits.findViewById(R.id.listview)));
        assertEquals("￥4500.00", ((TextView) deposits.findViewById(R.id.txt_paycount)).getText().toString());
        click(detail, R.id.btn_pay);
        PaymentActivity payment = next(detail);
        // the pay types stand out from the panel they are shown on
        android.widget.ListView types = (android.widget.ListView) payment.findViewById(R.id.listview);
        TextView type = (TextView) types.getChildAt(0);
        assertEquals("医保卡支付", type.getText().toString());
        int panel = ((android.graphics.drawable.ColorDrawable) ((View) types.getParent()).getBackground()).getColor();
        assertTrue(Math.abs(android.graphics.Color.luminance(type.getCurrentTextColor())
                - android.graphics.Color.luminance(panel)) > 0.5f);
        type(payment, R.id.txt_pay, "100.005");
        click(payment, R.id.btn_pay);
        assertEquals("金额只支持小数点后两位", toast());
    }

    @Test
    public void paymentOpensWhileNoHospitalIsChosen() throws Exception {
        AppDataProvider.selectHospital(stays, new com.nj.childhospital.bean.Hospital());
        PaymentActivity payment = open(PaymentActivity.class, new android.content.Intent());
        assertEquals(View.GONE, payment.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void stayIsFoundByItsNumberAndBound() throws Exception {
        click(stays, R.id.navi_right);
        HosBindQueryActivity query = next(stays);
        type(query, R.id.v_cell2, "Z1002");
        choosePatient(query, query.getWindow().getDecorView(), "601");
        click(query, R.id.btn_submit);
        await(() -> "未找到该持卡人的住院记录".equals(toast()));
        choosePatient(query, query.getWindow().getDecorView(), "602");
        click(query, R.id.btn_submit);
        await(() -> shadowOf(query).peekNextStartedActivity() != null);
        HosBindActivity bind = next(query);
        bind.OnBindNet(null);
        await(bind::isFinishing);
        assertEquals("绑定成功", toast());
        HosMainActivity again = next(bind);
        tapRow(list(again), "HOS_NO", "Z1002");
    }

    @Test
    public void pastStaysOfTheHolder() throws Exception {
        click(stays, R.id.btn_his);
        HospitalizedHisActivity past = next(stays);
        choosePatient(past, past.getWindow().getDecorView(), "601");
        tapRow(list(past), "HOS_NO", "Z1001");
        HospitalizeDetailActivity detail = next(past);
        await(() -> detail.findViewById(R.id.btn_more_pay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void admissionIsBookedFromToday() throws Exception {
        click(stays, R.id.btn_order);
        HospitalizedOrderActivity booking = next(stays);
        booking.netSubmit(null);
        assertEquals(booking.getString(R.string.ch_hint_select_patcard), toast());
        choosePatient(booking, booking.getWindow().getDecorView(), "601");
        click(booking, R.id.v_cell2);
        DepartMentsListActivity depts = next(booking);
        tapRow(list(depts), "DEPT_CODE", "D01");
        returnResult(booking, depts);
        click(booking, R.id.v_cell3);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2020, 0, 1);
        confirm();
        type(booking, R.id.edit_zhenduan, "肺炎");
        booking.netSubmit(null);
        await(() -> "入院日期不能早于今天".equals(toast()));
        click(booking, R.id.v_cell3);
        confirm();
        booking.netSubmit(null);
        await(booking::isFinishing);
        HosOrderWaitActivity history = next(booking);
        tapRow(list(history), "DIAGONOSE", "肺炎");
    }

    @Test
    public void hospitalIsChosenFromTheList() throws Exception {
        SelectHospitalActivity select = open(SelectHospitalActivity.class, new android.content.Intent());
        tapRow(list(select), "HOS_ID", "2");
        assertEquals("2", AppDataProvider.getHosId(select));
    }
}
