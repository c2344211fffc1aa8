package com.ixlavik.intelligenceportal.activity.city.newreservation;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.click;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.filledList;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.indexOf;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.next;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.press;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.returnResult;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.text;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.texts;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.tip;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's members (patients): adding, linking a 12320 account, editing, default, removing. */
@RunWith(RobolectricTestRunner.class)
public class ReservationMemberTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    private ActivityController<ReservationManageMemberActivity> screen;

    /** The member list as the search screen's "my" button opens it. */
    ReservationManageMemberActivity members() throws Exception {
        Booking.signIn();
        screen = Robolectric.buildActivity(ReservationManageMemberActivity.class,
                new Intent().putExtra("IntentMyOper", "IntentMy")).setup();
        return screen.get();
    }

    /** Back on the member list, which loads the members again. */
    void back() {
        screen.pause().resume();
    }

    static View row(ListView list, String name) {
        return list.getAdapter().getView(indexOf(list, name), null, list);
    }

    @Test
    public void addAMemberWhoseIdNumberChecksOut() throws Exception {
        ReservationManageMemberActivity members = members();
        filledList(members, R.id.listViewCompat, 1);
        click(members, R.id.textadd);
        ReservationAddMemberActivity add = next(members, ReservationAddMemberActivity.class);
        type(add, R.id.editName, "孙悦");
        type(add, R.id.editSfz, "320105199209090091");
        type(add, R.id.editPhone, "13900000011");
        click(add, R.id.btnSave);
        assertEquals("身份证号码不正确，请重新填写", tip());
        press(R.id.tip_left);
        type(add, R.id.editSfz, "320105199209090098");
        click(add, R.id.btnSave);
        until(add::isFinishing);

        back();
        ListView list = (ListView) members.findViewById(R.id.listViewCompat);
        until(() -> texts(list, R.id.textname).contains("孙悦"));
        assertEquals("320105199209090098", text(row(list, "孙悦"), R.id.textuser));
    }

    @Test
    public void aRegisteredPersonIsLinkedWithTheir12320Account() throws Exception {
        ReservationManageMemberActivity members = members();
        click(members, R.id.textadd);
        ReservationAddMemberActivity add = next(members, ReservationAddMemberActivity.class);
        type(add, R.id.editName, "李红");
        type(add, R.id.editSfz, "320102198502020028");
        type(add, R.id.editPhone, "13800000002");
        click(add, R.id.btnSave);
        until(() -> tip().startsWith("该就诊者已有12320账号"));
        press(R.id.tip_left);

        ReservationLinkMemberActivity link = next(add, ReservationLinkMemberActivity.class);
        type(link, R.id.editName, "lihong");
        type(link, R.id.editPassword, "123456");
        click(link, R.id.btnSave);
        until(() -> "12320用户名或密码错误".equals(tip()));
        press(R.id.tip_left);
        type(link, R.id.editPassword, "888888");
        click(link, R.id.btnSave);
        until(link::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        returnResult(add, link);
        assertTrue(add.isFinishing());
    }

    @Test
    public void editAMembersPhone() throws Exception {
        ReservationManageMemberActivity members = members();
        ListView list = filledList(members, R.id.listViewCompat, 3);
        row(list, "赵云").findViewById(R.id.imgedit).performClick();
        ReservationModifyMemberActivity modify = next(members, ReservationModifyMemberActivity.class);
        assertEquals("320104197003030035", text(modify, R.id.textSfz));
        type(modify, R.id.editPhone, "1390000");
        click(modify, R.id.btnSave);
        assertEquals("手机号码输入格式不正确", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.editPhone, "13900000099");
        click(modify, R.id.btnSave);
        until(modify::isFinishing);
        back();
        until(() -> "13900000099".equals(text(row(list, "赵云"), R.id.textmoblie)));
    }

    @Test
    public void makeAMemberTheDefaultThenRemoveThem() throws Exception {
        ReservationManageMemberActivity members = members();
        ListView list = filledList(members, R.id.listViewCompat, 4);
        row(list, "钱莉").findViewById(R.id.imgset).performClick();
        until(() -> row(list, "钱莉").findViewById(R.id.textMoren).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, "王小明").findViewById(R.id.textMoren).getVisibility());
        row(list, "钱莉").findViewById(R.id.imgset).performClick();
        assertEquals("当前已经是默认状态", tip());
        press(R.id.tip_left);

        row(list, "王小明").findViewById(R.id.imgset).performClick();
        until(() -> row(list, "王小明").findViewById(R.id.textMoren).getVisibility() == View.VISIBLE);
        row(list, "钱莉").findViewById(R.id.imgdel).performClick();
        assertEquals("是否删除当前就诊者信息？", tip());
        press(R.id.tip_right);
        until(() -> !texts(list, R.id.textname).contains("钱莉"));
        back();
        until(() -> texts(list, R.id.textname).contains("王小明"));
        assertFalse(texts(list, R.id.textname).contains("钱莉"));
    }

    @Test
    public void accountBindFindsTheUsersOwn12320Account() throws Exception {
        Booking.signIn();
        ReservationAccountBindActivity bind = Robolectric.buildActivity(ReservationAccountBindActivity.class).setup().get();
        until(() -> "查询该账号已关联".equals(ShadowToast.getTextOfLatestToast()));
        next(bind, ReservationSelectActivity.class);
        assertEquals("wangxm", ReservationUtil.CurrentAccount.getYuyueAccount());
    }

    @Test
    public void accountBindLinksA12320AccountByItsPassword() throws Exception {
        servers.Servers.startAll();
        AccountScreens.signIn("13800000003", "123456");
        ReservationAccountBindActivity bind = Robolectric.buildActivity(ReservationAccountBindActivity.class).setup().get();
        until(() -> bind.findViewById(R.id.account_login_layout).getVisibility() == View.VISIBLE);
        type(bind, R.id.account_username, "wangfang");
        type(bind, R.id.account_password, "123456");
        click(bind, R.id.account_login);
        until(() -> "关联账号失败,密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.account_password, "654321");
        click(bind, R.id.account_login);
        until(() -> "关联账号成功".equals(ShadowToast.getTextOfLatestToast()));
        AccountScreens.startedIntent(bind, ReservationSelectActivity.class);
        assertEquals("wangfang", ReservationUtil.CurrentAccount.getYuyueAccount());
        // the title's back button leaves the screen
        click(bind, R.id.btn_left);
        assertTrue(bind.isFinishing());
    }
}
