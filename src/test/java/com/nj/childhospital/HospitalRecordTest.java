package com.nj.childhospital;

import static com.nj.childhospital.HospitalTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.ui.hospitalized.PaymentActivity;
import com.nj.childhospital.ui.pay.PayBillDetailActivity;
import com.nj.childhospital.ui.pay.PayFeeHisDetailActivity;
import com.nj.childhospital.ui.pay.PayMainAcitivty;
import com.nj.childhospital.ui.report.ChuFangInfoActivity;
import com.nj.childhospital.ui.report.JianChaInfoActivity;
import com.nj.childhospital.ui.report.JianYanInfoActivity;
import com.nj.childhospital.ui.report.RecordMainActivtiy;
import com.nj.childhospital.widget.PullListVeiwContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 记录查询 (lab and exam reports, charges) and 在线支付 (unpaid bills, paid history) from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class HospitalRecordTest extends HospitalScreens {

    /** The list of a record kind (a row of 记录查询) for the first card holder. */
    ListView records(int row) throws Exception {
        RecordMainActivtiy main = menu(4);
        click(main, row);
        Activity records = next(main);
        choosePatient(records);
        return list(records);
    }

    @Test
    public void labReportShowsItsResults() throws Exception {
        ListView reports = records(R.id.v_cell1);
        tapRow(reports, "REPORT_SN", "L901");
        JianYanInfoActivity report = next((Activity) reports.getContext());
        ListView results = (ListView) report.findViewById(R.id.listview);
        await(() -> rows(results) == 2);
        assertEquals("偏低", ((TextView) results.getAdapter().getView(1, null, results).findViewById(R.id.txt_refe)).getText().toString());
    }

    @Test
    public void examReportShowsItsConclusion() throws Exception {
        ListView reports = records(R.id.v_cell2);
        tapRow(reports, "REPORT_SN", "R903");
        JianChaInfoActivity report = next((Activity) reports.getContext());
        assertEquals("未见明显异常。", ((TextView) report.findViewById(R.id.txt_final)).getText().toString());
    }

    @Test
    public void chargeShowsItsItems() throws Exception {
        ListView charges = records(R.id.v_cell3);
        tapRow(charges, "PAY_ID", "905");
        ChuFangInfoActivity charge = next((Activity) charges.getContext());
        ListView items = list(charge);
        await(() -> rows(items) == 1);
        assertEquals("单价：￥30.00 \t 数量：1次 \t 金额：￥30.00", ((TextView) items.getAdapter()
                .getView(items.getHeaderViewsCount(), null, items).findViewById(R.id.txt_price)).getText().toString());
    }

    /** A page (tab) of the payment screen. */
    static View page(PayMainAcitivty pay, int index) {
        return ((ViewGroup) pay.findViewById(R.id.viewpager)).getChildAt(index);
    }

    @Test
    public void unpaidBillIsLockedForPaymentAndReleasedWhenPaymentFails() throws Exception {
        PayMainAcitivty pay = menu(2);
        choosePatient(pay, page(pay, 0), "601");
        tapRow(((PullListVeiwContainer) page(pay, 0).findViewById(R.id.pullcontainer)).getListView(), "PRE_NO", "C904");
        PayBillDetailActivity bill = next(pay);
        await(() -> rows((ListView) bill.findViewById(R.id.listview)) == 2);
        click(bill, R.id.btn_pay);
        await(() -> shadowOf(bill).peekNextStartedActivity() != null);
        PaymentActivity payment = next(bill);
        assertEquals("80.00", ((TextView) payment.findViewById(R.id.txt_pay)).getText().toString());
        click(payment, R.id.btn_pay);
        assertEquals("暂不支持，请选择其他支付方式", toast());
        ListView types = (ListView) payment.findViewById(R.id.listview);
        shadowOf(types).performItemClick(1);
        click(payment, R.id.btn_pay);
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent plugin = shadowOf(payment).getNextStartedActivity();
        shadowOf(payment).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        assertEquals("支付失败！", toast());
        await(bill::isFinishing);
        assertEquals("账单已释放", toast());
        tapRow(((PullListVeiwContainer) page(pay, 0).findViewById(R.id.pullcontainer)).getListView(), "PRE_NO", "C904");
    }

    @Test
    public void paidHistoryTabOpensAPaidBill() throws Exception {
        PayMainAcitivty pay = menu(2);
        click(pay, R.id.button2);
        assertEquals(1, ((android.support.v4.view.ViewPager) pay.findViewById(R.id.viewpager)).getCurrentItem());
        choosePatient(pay, page(pay, 1), "601");
        tapRow(((PullListVeiwContainer) page(pay, 1).findViewById(R.id.pullcontainer)).getListView(), "PAY_ID", "905");
        PayFeeHisDetailActivity paid = next(pay);
        await(() -> rows((ListView) paid.findViewById(R.id.listview)) == 1);
    }
}
