package com.nj.childhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nj.childhospital.ui.CHMainActivity;
import com.nj.childhospital.ui.order.OrderMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The module from its start, CHMainActivity, with the extras the portal sends. */
@RunWith(RobolectricTestRunner.class)
public class HospitalTest {

    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    /** The screens a test opened; each is destroyed after it, which drops the answers it still waits for. */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens =
            new java.util.ArrayList<org.robolectric.android.controller.ActivityController<?>>();

    static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** Each test starts from the hospital server's seed data. */
    @Before
    public void seeded() throws Exception {
        servers.hospital.HospitalServer.reset();
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy();
        }
        screens.clear();
    }

    /** Runs the main thread until the condition holds (answers come from the stand-in server). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static CHMainActivity home(String userId) throws Exception {
        String[] user = "501".equals(userId) ? new String[]{"320102198501011234", "王芳", "13800000001"}
                : "P9003".equals(userId) ? new String[]{"320105198803033456", "周丽", "13700000009"}
                : new String[]{"320104198002022345", "李强", "13900000002"};
        Intent intent = new Intent().putExtra("userid", userId).putExtra("idcard", user[0])
                .putExtra("name", user[1]).putExtra("phone", user[2]);
        final CHMainActivity home = start(CHMainActivity.class, intent);
        await(() -> ((TextView) home.findViewById(R.id.navi_title)).getText().toString().contains("儿童医院"));
        return home;
    }

    @Test
    public void homeSyncsThePortalUserAndShowsTheHospitals() throws Exception {
        CHMainActivity home = home("P9001");
        await(() -> !com.nj.childhospital.util.AppDataProvider.getRegPatId(home).isEmpty());
        assertEquals("502", com.nj.childhospital.util.AppDataProvider.getRegPatId(home));
        assertEquals(1, ((ViewSwitcher) home.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        assertEquals("市儿童医院（本部）", ((TextView) home.findViewById(R.id.navi_title)).getText().toString());
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        shadowOf(grid).performItemClick(0);
        assertEquals(OrderMainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestMustLogInFirst() throws Exception {
        CHMainActivity home = home("0000");
        assertEquals(0, ((ViewSwitcher) home.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        shadowOf((GridView) home.findViewById(R.id.gridview)).performItemClick(0);
        assertEquals("请先点击登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAsksForAHospitalWhileNoneIsChosen() throws Exception {
        CHMainActivity home = home("0000");
        com.nj.childhospital.util.AppDataProvider.selectHospital(home, new com.nj.childhospital.bean.Hospital());
        shadowOf((GridView) home.findViewById(R.id.gridview)).performItemClick(6);
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedHospitalsPopupIsSizedOnceLaidOut() throws Exception {
        home("501");
        org.robolectric.android.controller.ActivityController<CHMainActivity> controller =
                Robolectric.buildActivity(CHMainActivity.class, new Intent());
        screens.add(controller);
        CHMainActivity again = controller.create().get();
        java.lang.reflect.Field field = CHMainActivity.class.getDeclaredField("hospitalPopup");
        field.setAccessible(true);
        android.widget.ListPopupWindow cached = (android.widget.ListPopupWindow) field.get(again);
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getWindow().getDecorView().getWidth(), cached.getWidth());
        assertEquals(again.findViewById(R.id.layout_body).getMeasuredHeight(), cached.getHeight());
        assertTrue(cached.getHeight() > 0);
    }

    @Test
    public void hospitalSwitchedInTheTitleLimitsTheMenu() throws Exception {
        CHMainActivity home = home("501");
        home.findViewById(R.id.navi_title).performClick();
        java.lang.reflect.Field field = CHMainActivity.class.getDeclaredField("hospitalPopup");
        field.setAccessible(true);
        android.widget.ListPopupWindow popup = (android.widget.ListPopupWindow) field.get(home);
        assertTrue(popup.isShowing());
        popup.performItemClick(1);
        assertEquals("市儿童医院（河西分院）", ((TextView) home.findViewById(R.id.navi_title)).getText().toString());
        shadowOf((GridView) home.findViewById(R.id.gridview)).performItemClick(2);
        assertEquals("该医院暂未开通此功能！", ShadowToast.getTextOfLatestToast());
    }
}
