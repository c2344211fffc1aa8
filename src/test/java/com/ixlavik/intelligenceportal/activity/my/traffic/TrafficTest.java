package com.ixlavik.intelligenceportal.activity.my.traffic;

import static com.ixlavik.intelligenceportal.activity.my.MyPages.follow;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.rows;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static com.dalravia.Testing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.c.a.j;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cars: the car list as the "my" page opens it, the violations of a car, paying fines, adding a car. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    @Before
    public void signIn() throws Exception {
        MyPages.signIn();
    }

    /** The car list; with the one bound car it goes straight to that car's violations. */
    NewCarInfoActivity violations() {
        CarListActivity cars = start(CarListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarListActivity.class));
        until(() -> shadowOf(cars).peekNextStartedActivity() != null);
        NewCarInfoActivity car = follow(cars, NewCarInfoActivity.class);
        ListView list = car.findViewById(R.id.traffic_breaklist);
        until(() -> rows(list) == 2);
        return car;
    }

    @Test
    public void theCarsUnhandledAndHandledViolations() {
        NewCarInfoActivity car = violations();
        assertEquals("苏A12345", text(car, R.id.traffic_cardnum));
        car.findViewById(R.id.traffic_treated).performClick();
        ListView list = car.findViewById(R.id.traffic_breaklist);
        until(() -> rows(list) == 1);
        car.findViewById(R.id.traffic_declare).performClick();
        follow(car, ServiceDeclareActivity.class);
    }

    @Test
    public void finesOrderedOnceOpenThePaymentPage() {
        // the module list (request 2623) holds the fine payment module
        IpApplication.moduleList.add(new j().a("{\"KEY\":\"jia_wzdj\"}", CityModuleEntity.class));
        NewCarInfoActivity car = violations();
        car.findViewById(R.id.traffic_chooseall).performClick();
        assertEquals("300", text(car, R.id.traffic_total));
        car.findViewById(R.id.traffic_pay_button).performClick();
        until(() -> shadowOf(car).peekNextStartedActivity() != null);
        Intent pay = shadowOf(car).getNextStartedActivity();
        assertTrue(pay.getStringExtra("trafficFee").contains("amount=300"));
        start(TrafficWebActivity.class, pay);
        // the fines being paid can't be chosen again
        NewCarInfoActivity again = violations();
        again.findViewById(R.id.traffic_chooseall).performClick();
        assertEquals("没有可代缴的违章", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingACarNeedsItsPlateAndOwnerNumber() {
        CarAddActivity add = start(CarAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarAddActivity.class));
        add.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入车牌号和身份证号/企业编号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.car_num_edit)).setText("A6B789");
        ((EditText) add.findViewById(R.id.six_num_edit)).setText("320102198001010011");
        add.findViewById(R.id.btn_search).performClick();
        assertEquals("请拍摄您与车的合影", ShadowToast.getTextOfLatestToast());
    }
}
