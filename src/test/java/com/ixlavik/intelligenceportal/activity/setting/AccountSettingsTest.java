package com.ixlavik.intelligenceportal.activity.setting;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.setting.SettingPages.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingLoginHistoryActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingModPhoneActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the personal centre (reached from the settings page) opens: messages, login history, password and mobile changes. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signedIn() throws Exception {
        SettingPages.start();
    }

    PersonalCenterActivity centre() {
        SettingMainActivity settings = open(SettingMainActivity.class);
        click(settings, R.id.personCenter);
        return next(settings, PersonalCenterActivity.class);
    }

    @Test
    public void openingAMessageShowsItAndMarksItRead() {
        PersonalCenterActivity centre = centre();
        click(centre, R.id.relateInfoCenter);
        MsgListActity messages = next(centre, MsgListActity.class);
        ListView list = (ListView) messages.findViewById(R.id.list_msg);
        until(() -> rows(list) == 3);
        TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_state);
        assertEquals("未读", state.getText().toString());
        shadowOf(list).performItemClick(0);
        MsgDetailActivity detail = next(messages, MsgDetailActivity.class);
        assertEquals("您反馈的公交到站提醒已上线。", text(detail, R.id.text_content));
        until(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_state)).length() == 0);
    }

    @Test
    public void loginHistoryPagesByTwenty() {
        PersonalCenterActivity centre = centre();
        click(centre, R.id.person_loginhistory);
        SettingLoginHistoryActivity history = next(centre, SettingLoginHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.history_list);
        until(() -> rows(list) == 20);
        click(history, R.id.xlistview_footer_hint_textview);
        until(() -> rows(list) == 21);
    }

    @Test
    public void passwordChangeChecksTheOldOneAndTheRepeat() throws Exception {
        PersonalCenterActivity centre = centre();
        click(centre, R.id.mod_psw);
        SettingModPswActivity change = next(centre, SettingModPswActivity.class);
        type(change, R.id.current_psw, "654321");
        type(change, R.id.new_psw, "abc12345");
        type(change, R.id.confirm_new_psw, "abc1234");
        click(change, R.id.confirm_mod_psw);
        assertEquals("新密码两次输入内容不一致 ", ShadowToast.getTextOfLatestToast());
        type(change, R.id.confirm_new_psw, "abc12345");
        click(change, R.id.confirm_mod_psw);
        until(() -> "当前密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.current_psw, "123456");
        click(change, R.id.confirm_mod_psw);
        until(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(VerifyTypeActivity.class.getName(), signIn(USER, "abc12345").getComponent().getClassName());
    }

    @Test
    public void mobileChangeNeedsTheTextedCode() throws Exception {
        PersonalCenterActivity centre = centre();
        click(centre, R.id.mod_phone);
        SettingModPhoneActivity change = next(centre, SettingModPhoneActivity.class);
        assertEquals(USER, text(change, R.id.c_phone_num));
        type(change, R.id.editmoblie, "13800000001");
        click(change, R.id.linear_send);
        until(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.editmoblie, "13911112222");
        click(change, R.id.linear_send);
        AccountScreens.awaitCode(change, R.id.editcode);
        String code = text(change, R.id.editcode);
        type(change, R.id.editcode, "000000".equals(code) ? "111111" : "000000");
        click(change, R.id.btn_save);
        until(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.editcode, code);
        click(change, R.id.btn_save);
        until(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(VerifyTypeActivity.class.getName(), signIn("13911112222", "123456").getComponent().getClassName());
    }
}
