package com.nj.childhospital;

import static com.nj.childhospital.HospitalTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.bean.PayHisItem;
import com.nj.childhospital.ui.actual.ActualMainActivity;
import com.nj.childhospital.ui.card.CardMainActivity;
import com.nj.childhospital.ui.guide.FeedBackActivity;
import com.nj.childhospital.ui.guide.GuideMainActivtiy;
import com.nj.childhospital.ui.login.LoginActivity;
import com.nj.childhospital.ui.login.RegisterActivity;
import com.nj.childhospital.ui.news.NewsMainActivity;
import com.nj.childhospital.ui.pay.PayFeeHisDetailActivity;
import com.nj.childhospital.widget.PullListVeiwContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the module, each opened as the program opens it, for the portal user 501 and its card holders. */
@RunWith(RobolectricTestRunner.class)
public class HospitalJobsTest extends HospitalScreens {

    @Test
    public void loginChecksThePassword() throws Exception {
        final LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.txt_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.txt_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) login.findViewById(R.id.txt_password)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals("501", shadowOf(login).getNextStartedActivity().getStringExtra("userid"));
    }

    @Test
    public void disclaimerFromTheGuide() throws Exception {
        GuideMainActivtiy guide = open(GuideMainActivtiy.class, new Intent());
        guide.findViewById(R.id.v_cell_mzsm).performClick();
        await(() -> dialogMessage().contains("仅供参考"));
    }

    @Test
    public void noticesTab() throws Exception {
        final NewsMainActivity news = menu(7);
        final ListView list = ((PullListVeiwContainer) news.findViewById(R.id.pullcontainer)).getListView();
        await(() -> rows(list) == 1);
        assertEquals("春节门诊安排", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_title)).getText().toString());
        tapRow(list, "TITLE", "春节门诊安排");
        assertEquals("春节期间门诊照常开放。", dialogMessage());
    }

    @Test
    public void registerNeedsTheSmsCode() throws Exception {
        final RegisterActivity register = open(RegisterActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.txt_name)).setText("赵敏");
        ((EditText) register.findViewById(R.id.txt_card)).setText("320102199001013333");
        ((EditText) register.findViewById(R.id.txt_phone)).setText("13700000003");
        ((EditText) register.findViewById(R.id.txt_password)).setText("pw1234");
        ((CheckBox) register.findViewById(R.id.cb_agress)).setChecked(true);
        register.findViewById(R.id.btn_sms).performClick();
        await(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) register.findViewById(R.id.txt_sms)).setText("000000");
        register.findViewById(R.id.btn_register).performClick();
        await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) register.findViewById(R.id.txt_sms)).setText(HospitalAccountTest.smsCode());
        register.findViewById(R.id.btn_register).performClick();
        await(register::isFinishing);
        assertEquals("13700000003", shadowOf(register).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void feedbackIsChecked() throws Exception {
        final FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.edit_phone)).setText("13800000001");
        ((EditText) feedback.findViewById(R.id.edit_txt)).setText("好");
        feedback.findViewById(R.id.btn_submit).performClick();
        await(() -> "反馈内容至少5个字".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) feedback.findViewById(R.id.edit_txt)).setText("挂号流程很方便，谢谢");
        feedback.findViewById(R.id.btn_submit).performClick();
        await(feedback::isFinishing);
    }

    @Test
    public void myQueueNumbers() throws Exception {
        final ActualMainActivity queue = open(ActualMainActivity.class, new Intent());
        final ListView list = ((PullListVeiwContainer) queue.findViewById(R.id.pullcontainer)).getListView();
        await(() -> rows(list) == 1);
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("我的号码：12    当前叫号：9", row.getText().toString());
    }

    @Test
    public void refundOnlyOnce() throws Exception {
        open(CardMainActivity.class, new Intent());
        await(() -> !com.nj.childhospital.util.AppDataProvider.getPatCards(org.robolectric.RuntimeEnvironment.getApplication()).isEmpty());
        PayHisItem paid = new PayHisItem();
        paid.PAY_ID = "905";
        paid.PAT_ID = "601";
        paid.HOS_ID = "1";
        paid.HOS_SN = "H905";
        paid.CASH_JE = "30.00";
        paid.IS_TZ = "0";
        final PayFeeHisDetailActivity first = open(PayFeeHisDetailActivity.class, new Intent().putExtra("payhis", paid));
        final ListView items = (ListView) first.findViewById(R.id.listview);
        await(() -> rows(items) == 1);
        first.findViewById(R.id.btn_canclefee).performClick();
        await(first::isFinishing);
        final PayFeeHisDetailActivity again = open(PayFeeHisDetailActivity.class, new Intent().putExtra("payhis", paid));
        again.findViewById(R.id.btn_canclefee).performClick();
        await(() -> "该笔费用不能退费".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
