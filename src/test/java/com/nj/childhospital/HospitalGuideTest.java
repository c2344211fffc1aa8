package com.nj.childhospital;

import static com.nj.childhospital.HospitalTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.ui.CHWebActivity;
import com.nj.childhospital.ui.actual.ActualMainActivity;
import com.nj.childhospital.ui.actual.ActualRegisterActivtiy;
import com.nj.childhospital.ui.guide.GoodsCateActivity;
import com.nj.childhospital.ui.guide.GoodsMxActivity;
import com.nj.childhospital.ui.guide.GuideMainActivtiy;
import com.nj.childhospital.ui.guide.HeathPolicyActivity;
import com.nj.childhospital.ui.guide.HosptialIntroActivity;
import com.nj.childhospital.ui.guide.QuestionHelpActivity;
import com.nj.childhospital.ui.guide.SearchDeptInfoActivity;
import com.nj.childhospital.ui.guide.SearchDocterActivity;
import com.nj.childhospital.ui.order.DepartMentsListActivity;
import com.nj.childhospital.ui.order.DoctorInfoActivity;
import com.nj.childhospital.ui.order.HosDoctorListActivity;
import com.nj.childhospital.ui.order.OrderType;
import com.nj.childhospital.ui.order.SCHDeptOrderAcivity;
import com.nj.childhospital.ui.order.SCHDoctorOrderAcivity;
import com.nj.childhospital.widget.PullListVeiwContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 导医服务 (its cells, searches, lists and web page) and 实时叫号 from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class HospitalGuideTest extends HospitalScreens {

    GuideMainActivtiy guide() throws Exception {
        return menu(6);
    }

    @Test
    public void introductionShowsTheChosenHospital() throws Exception {
        GuideMainActivtiy guide = guide();
        click(guide, R.id.v_cell_yyjj);
        HosptialIntroActivity intro = next(guide);
        assertEquals("广州路72号", ((TextView) intro.findViewById(R.id.txt_address)).getText().toString());
    }

    @Test
    public void insideNavigationIsAWebPage() throws Exception {
        GuideMainActivtiy guide = guide();
        click(guide, R.id.v_cell_yndh);
        CHWebActivity web = next(guide);
        assertEquals("院内导航", ((TextView) web.findViewById(R.id.navi_title)).getText().toString());
        assertEquals("http://127.0.0.1/hospital/1/map", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void mapAndPhoneLeaveTheApp() throws Exception {
        GuideMainActivtiy guide = guide();
        click(guide, R.id.v_cell_ywdh);
        assertTrue(shadowOf(guide).getNextStartedActivity().getDataString().contains("location=32.04,118.77"));
        click(guide, R.id.v_cell_lxyy);
        pick(1);
        Intent dial = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-80000001", dial.getDataString());
    }

    @Test
    public void searchedDepartmentIsBookedFromItsIntroduction() throws Exception {
        GuideMainActivtiy guide = guide();
        click(guide, R.id.v_cell_ssks);
        DepartMentsListActivity depts = next(guide);
        tapRow(list(depts), "DEPT_CODE", "D02");
        SearchDeptInfoActivity info = next(depts);
        assertEquals("门诊楼三楼", ((TextView) info.findViewById(R.id.txt_address)).getText().toString());
        click(info, R.id.layout_order);
        SCHDeptOrderAcivity schedule = next(info);
        assertEquals(OrderType.OrderDept, schedule.getIntent().getSerializableExtra("type"));
    }

    @Test
    public void doctorIsFoundByNameAndRegisteredWith() throws Exception {
        GuideMainActivtiy guide = guide();
        click(guide, R.id.v_cell_ssys);
        SearchDocterActivity search = next(guide);
        ListView depts = ((PullListVeiwContainer) search.findViewById(R.id.pullcontainer_dept)).getListView();
        await(() -> rows(depts) == 3);
        type(search, R.id.searchView, "陈");
        ListView doctors = ((PullListVeiwContainer) search.findViewById(R.id.pullcontainer_doc)).getListView();
        await(() -> rows(doctors) == 1);
        tapRow(doctors, "DOC_NO", "E102");
        DoctorInfoActivity info = next(search);
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_bottom).getVisibility());
        click(info, R.id.layout_register);
        SCHDoctorOrderAcivity schedule = next(info);
        assertEquals(OrderType.RegisterExpert, schedule.getIntent().getSerializableExtra("type"));
    }

    @Test
    public void pricesAreSearchedByCategory() throws Exception {
        GuideMainActivtiy guide = guide();
        click(guide, R.id.v_cell_wjgs);
        GoodsCateActivity categories = next(guide);
        await(() -> rows(list(categories)) == 2);
        type(categories, R.id.searchView, "治疗");
        assertEquals(1, rows(list(categories)));
        tapRow(list(categories), "CATE_CODE", "C2");
        GoodsMxActivity items = next(categories);
        tapRow(list(items), "ITEM_NAME", "雾化治疗");
        assertEquals("单价：￥40.00/次", dialogMessage());
    }

    @Test
    public void insurancePolicyAndQuestionsOpenTheirText() throws Exception {
        GuideMainActivtiy guide = guide();
        click(guide, R.id.v_cell_ybzc);
        HeathPolicyActivity policies = next(guide);
        tapRow(list(policies), "TITLE", "少儿医保报销比例");
        assertEquals("门诊费用按规定比例报销。", dialogMessage());
        click(guide, R.id.v_cell_cjwt);
        QuestionHelpActivity questions = next(guide);
        tapRow(list(questions), "TITLE", "如何取消预约？");
        assertTrue(dialogMessage().contains("取消预约"));
    }

    @Test
    public void doctorsCallingNumberIsShown() throws Exception {
        ActualMainActivity queue = menu(5);
        click(queue, R.id.layout_zhuanjia);
        DepartMentsListActivity depts = next(queue);
        tapRow(list(depts), "DEPT_CODE", "D01");
        HosDoctorListActivity doctors = next(depts);
        tapRow(list(doctors), "DOC_NO", "E101");
        ActualRegisterActivtiy calling = next(doctors);
        await(() -> "3".equals(((TextView) calling.findViewById(R.id.txt_outnum)).getText().toString()));
    }
}
