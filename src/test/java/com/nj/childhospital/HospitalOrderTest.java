package com.nj.childhospital;

import static com.nj.childhospital.HospitalTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.ui.hospitalized.PaymentActivity;
import com.nj.childhospital.ui.order.DepartMentsListActivity;
import com.nj.childhospital.ui.order.DoctorInfoActivity;
import com.nj.childhospital.ui.order.HosDoctorListActivity;
import com.nj.childhospital.ui.order.MyOrderInfoActionActivity;
import com.nj.childhospital.ui.order.MyOrderInfoActivity;
import com.nj.childhospital.ui.order.MyOrderListActivity;
import com.nj.childhospital.ui.order.MyOrderWaitInfoActivity;
import com.nj.childhospital.ui.order.MyOrderWaitListActivity;
import com.nj.childhospital.ui.order.OrderDetailAcivity;
import com.nj.childhospital.ui.order.OrderMainActivity;
import com.nj.childhospital.ui.order.PatYLCardListActivity;
import com.nj.childhospital.ui.order.SCHDeptOrderAcivity;
import com.nj.childhospital.ui.order.SCHDoctorOrderAcivity;
import com.nj.childhospital.ui.order.SCHWaitOrderAcivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 预约挂号 from the home menu: departments, doctors, schedules, records, waiting list. */
@RunWith(RobolectricTestRunner.class)
public class HospitalOrderTest extends HospitalScreens {

    OrderMainActivity order;

    @Before
    public void openOrders() throws Exception {
        order = menu(0);
    }

    /** Chooses the holder's visit card on the confirm screen, as the user does. */
    static void chooseVisitCard(OrderDetailAcivity detail) throws Exception {
        click(detail, R.id.view_patylcard);
        PatYLCardListActivity cards = next(detail);
        tapRow(list(cards), "YLCARD_NO", "Y0001");
    }

    /** The schedule of 小儿内科 through 普通预约. */
    SCHDeptOrderAcivity departmentSchedule() throws Exception {
        click(order, R.id.v_order_special);
        DepartMentsListActivity depts = next(order);
        tapRow(list(depts), "DEPT_CODE", "D01");
        return next(depts);
    }

    @Test
    public void orderHomeShowsTheNoticeAndCounts() throws Exception {
        await(() -> ((TextView) order.findViewById(R.id.txt_guahaotip)).getText().toString().contains("15分钟"));
        await(() -> !((TextView) order.findViewById(R.id.txt_ordercount)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, order.findViewById(R.id.v_order_wait_his).getVisibility());
    }

    @Test
    public void expertDepartmentsLeadToTheDoctorsScheduleAndInfo() throws Exception {
        click(order, R.id.v_order_expert);
        DepartMentsListActivity depts = next(order);
        await(() -> rows(list(depts)) == 2);
        tapRow(list(depts), "DEPT_CODE", "D01");
        HosDoctorListActivity doctors = next(depts);
        tapRow(list(doctors), "DOC_NO", "E101");
        SCHDoctorOrderAcivity schedule = next(doctors);
        await(() -> rows(list(schedule)) == 1);
        assertEquals("主任医师", ((TextView) schedule.findViewById(R.id.txt_pro)).getText().toString());
        click(schedule, R.id.txt_info);
        DoctorInfoActivity info = next(schedule);
        assertEquals("小儿呼吸系统疾病", ((TextView) info.findViewById(R.id.txt_skilled)).getText().toString());
    }

    @Test
    public void departmentScheduleJoinsTheWaitingList() throws Exception {
        SCHDeptOrderAcivity schedule = departmentSchedule();
        await(() -> schedule.findViewById(R.id.btn_wait).getVisibility() == View.VISIBLE);
        click(schedule, R.id.btn_wait);
        OrderDetailAcivity detail = next(schedule);
        click(detail, R.id.btn_ok);
        assertEquals("请选择就诊卡", toast());
        chooseVisitCard(detail);
        click(detail, R.id.btn_ok);
        await(detail::isFinishing);
        assertEquals("已加入预约等待，有号时将通知您", toast());
    }

    @Test
    public void paidAppointmentIsRefunded() throws Exception {
        ((View) order.findViewById(R.id.txt_ordercount).getParent()).performClick();
        MyOrderListActivity records = next(order);
        choosePatient(records);
        tapRow(list(records), "APPT_SN", "701");
        MyOrderInfoActivity info = next(records);
        assertEquals("申请退费", ((Button) info.findViewById(R.id.btn_canclefee)).getText().toString());
        click(info, R.id.btn_canclefee);
        await(info::isFinishing);
        assertEquals("退费申请已提交", toast());
    }

    @Test
    public void unpaidRegistrationIsCancelled() throws Exception {
        ((View) order.findViewById(R.id.txt_registercount).getParent()).performClick();
        MyOrderListActivity records = next(order);
        choosePatient(records);
        tapRow(list(records), "APPT_SN", "702");
        MyOrderInfoActivity info = next(records);
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_pay).getVisibility());
        click(info, R.id.btn_canclefee);
        await(info::isFinishing);
        assertEquals("预约已取消", toast());
    }

    @Test
    public void complaintOfAVisitIsWrittenOnce() throws Exception {
        ((View) order.findViewById(R.id.txt_ordercount).getParent()).performClick();
        MyOrderListActivity records = next(order);
        choosePatient(records);
        tapRow(list(records), "APPT_SN", "701");
        MyOrderInfoActivity info = next(records);
        click(info, R.id.cell_info);
        MyOrderInfoActionActivity complaint = next(info);
        click(complaint, R.id.btn_submit);
        await(() -> "请填写主诉".equals(toast()));
        type(complaint, R.id.et_cell1, "发热两天");
        click(complaint, R.id.btn_submit);
        await(complaint::isFinishing);
        click(info, R.id.cell_info);
        MyOrderInfoActionActivity again = next(info);
        await(() -> again.findViewById(R.id.btn_submit).getVisibility() == View.GONE);
        assertEquals("发热两天", ((TextView) again.findViewById(R.id.et_cell1)).getText().toString());
        assertFalse(again.findViewById(R.id.et_cell1).isFocusable());
    }

    @Test
    public void waitingRecordBooksTheFreedSlot() throws Exception {
        click(order, R.id.v_order_wait_his);
        MyOrderWaitListActivity waits = next(order);
        choosePatient(waits);
        tapRow(list(waits), "WAIT_ID", "801");
        MyOrderWaitInfoActivity wait = next(waits);
        click(wait, R.id.btn_order);
        SCHWaitOrderAcivity periods = next(wait);
        tapRow(list(periods), "PERIOD_START", "09:00");
        OrderDetailAcivity detail = next(periods);
        chooseVisitCard(detail);
        click(detail, R.id.btn_ok);
        await(() -> dialogMessage().contains("请在15分钟内完成支付"));
    }

    @Test
    public void waitingRecordIsCancelled() throws Exception {
        click(order, R.id.v_order_wait_his);
        MyOrderWaitListActivity waits = next(order);
        choosePatient(waits);
        tapRow(list(waits), "WAIT_ID", "802");
        MyOrderWaitInfoActivity wait = next(waits);
        assertEquals(View.GONE, wait.findViewById(R.id.btn_order).getVisibility());
        click(wait, R.id.btn_canclefee);
        await(wait::isFinishing);
        assertEquals("已取消预约等待", toast());
    }

    @Test
    public void paidBookingCanNotBeConfirmedAgain() throws Exception {
        SCHDeptOrderAcivity schedule = departmentSchedule();
        tapRow(list(schedule), "PERIOD_START", "08:00");
        OrderDetailAcivity detail = next(schedule);
        chooseVisitCard(detail);
        click(detail, R.id.btn_ok);
        await(() -> dialogMessage().contains("请在15分钟内完成支付"));
        confirm();
        PaymentActivity payment = next(detail);
        assertEquals("15.00", ((TextView) payment.findViewById(R.id.txt_pay)).getText().toString());
        shadowOf((ListView) payment.findViewById(R.id.listview)).performItemClick(1);
        click(payment, R.id.btn_pay);
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // the plug-in answers paid, which only a test may make it do
        shadowOf(payment).receiveResult(shadowOf(payment).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "success"));
        assertEquals("支付成功！", toast());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_ok).getVisibility());
    }
}
