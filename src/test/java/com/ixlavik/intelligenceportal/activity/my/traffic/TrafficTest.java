package com.ixlavik.intelligenceportal.activity.my.traffic;

import static com.ixlavik.intelligenceportal.activity.my.MyPages.follow;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.rows;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static com.dalravia.Testing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.cropimg.CropImageActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cars: the car list as the "my" page opens it, the violations of a car and their photos, paying fines, adding a car. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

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
        // the declaration's page comes with the configuration the app loads at its start (308)
        new HttpRequestManager(car, SyncManager.getInstance().handler).sendRequest(308, new HashMap<String, Object>(), false);
        until(() -> IpApplication.configMap.containsKey("trafficFee_tip_url"));
        car.findViewById(R.id.traffic_declare).performClick();
        ServiceDeclareActivity declaration = follow(car, ServiceDeclareActivity.class);
        assertEquals("https://portal.example:13002/znmh_FEP/traffic/trafficFeeTip.html",
                shadowOf((WebView) declaration.findViewById(R.id.voice_webview)).getLastLoadedUrl());
    }

    @Test
    public void finesOrderedOnceOpenThePaymentPage() {
        // the module list (request 2623) holds the fine payment module
        IpApplication.moduleList.add(new Gson().fromJson("{\"KEY\":\"jia_wzdj\"}", CityModuleEntity.class));
        NewCarInfoActivity car = violations();
        car.findViewById(R.id.traffic_chooseall).performClick();
        assertEquals("300", text(car, R.id.traffic_total));
        car.findViewById(R.id.traffic_pay_button).performClick();
        until(() -> shadowOf(car).peekNextStartedActivity() != null);
        Intent pay = shadowOf(car).getNextStartedActivity();
        assertTrue(pay.getStringExtra("trafficFee").contains("amount=300"));
        // one payment page for one order
        assertEquals(null, shadowOf(car).getNextStartedActivity());
        start(TrafficWebActivity.class, pay);
        // the fines being paid can't be chosen again
        NewCarInfoActivity again = violations();
        again.findViewById(R.id.traffic_chooseall).performClick();
        assertEquals("没有可代缴的违章", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aViolationsPhotoIsFetchedAndShown() {
        NewCarInfoActivity car = violations();
        ListView list = car.findViewById(R.id.traffic_breaklist);
        list.getAdapter().getView(0, null, list).findViewById(R.id.peccancy_img).performClick();
        CarPhotoActivity photo = follow(car, CarPhotoActivity.class);
        ImageView first = photo.findViewById(R.id.imgView);
        // the page looks for the downloaded photo a second after the answer
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return first.getVisibility() == View.VISIBLE && first.getDrawable() != null;
        });
    }

    /** A car is added with the photo of the user with it (taken from the album, cropped, uploaded). */
    @Test
    public void aCarIsAddedWithTheUsersPhotoWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarAddActivity add = start(CarAddActivity.class, new Intent(app, CarAddActivity.class));
        add.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入车牌号和身份证号/企业编号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.car_num_edit)).setText("A6B789");
        ((EditText) add.findViewById(R.id.six_num_edit)).setText("320102198001010011");
        add.findViewById(R.id.btn_search).performClick();
        assertEquals("请拍摄您与车的合影", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.upload_image).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.linear_album).performClick();
        File picture = new File(app.getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropping = shadowOf(add).peekNextStartedActivity();
        CropImageActivity crop = follow(add, CropImageActivity.class);
        crop.findViewById(R.id.ok).performClick();
        shadowOf(add).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        add.findViewById(R.id.btn_search).performClick();
        until(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals("请耐心等待审核", ShadowToast.getTextOfLatestToast());
        CarListActivity cars = follow(add, CarListActivity.class);
        ListView list = cars.findViewById(R.id.list_person);
        until(() -> rows(list) == 2);
    }
}
