package com.ixlavik.intelligenceportal.activity.setting;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.setting.SettingPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingFeedbackDetailActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingFeedbackListActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_extends.LeaderGuideActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page as the "my" page opens it, and what it leads to: about, feedback, the own code and recommending a friend, signing out, the cooperation page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signedIn() throws Exception {
        SettingPages.start();
    }

    /** the settings page, from the "my" page's settings button */
    SettingMainActivity settings() {
        NewMainActivity main = open(NewMainActivity.class);
        click(main, R.id.btn_set);
        return next(main, SettingMainActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndReopensTheGuide() {
        SettingMainActivity settings = settings();
        assertEquals("设置", text(settings, R.id.text_title));
        click(settings, R.id.about_manage);
        SettingAboutActivity about = next(settings, SettingAboutActivity.class);
        assertEquals("V 1.0", text(about, R.id.about_version));
        assertEquals("已是最新版本", text(about, R.id.version_detail));
        click(about, R.id.guide_view);
        Intent guide = shadowOf(about).getNextStartedActivity();
        assertEquals(LeaderGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("1", guide.getStringExtra("isagain"));
    }

    @Test
    public void feedbackIsSentListedAndShown() {
        SettingMainActivity settings = settings();
        click(settings, R.id.feedback_manage);
        ActivityController<SettingFeedbackListActivity> shown = Robolectric.buildActivity(SettingFeedbackListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        SettingFeedbackListActivity list = shown.get();
        ListView rows = (ListView) list.findViewById(R.id.list_feedback);
        until(() -> rows(rows) == 2);
        shadowOf(rows).performItemClick(0);
        SettingFeedbackDetailActivity detail = next(list, SettingFeedbackDetailActivity.class);
        assertEquals("水费账单能否按月导出", text(detail, R.id.feedback_title));
        assertEquals("暂无回复", text(detail, R.id.feedback_detail));

        click(list, R.id.btn_add_feedback);
        SettingFeedbackActivity form = next(list, SettingFeedbackActivity.class);
        click(form, R.id.btn_feedback);
        assertEquals("请正确填写反馈意见", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_feedback, "希望增加夜间模式");
        click(form, R.id.btn_feedback);
        until(form::isFinishing);
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        shown.pause().resume();
        until(() -> rows(rows) == 3);
    }

    @Test
    public void ownCodeRecommendsAFriendOnceAndCountsIt() {
        SettingMainActivity settings = settings();
        click(settings, R.id.show_qcode);
        QRCodeActivity code = next(settings, QRCodeActivity.class);
        assertTrue(((ImageView) code.findViewById(R.id.setting_qccode_imageView)).getDrawable() != null);
        until(() -> code.findViewById(R.id.btn_commfriend).getVisibility() == View.VISIBLE);
        click(code, R.id.btn_commfriend);
        SettingRecomFriendActivity friend = next(code, SettingRecomFriendActivity.class);
        type(friend, R.id.edit_phone, "13800000001");
        type(friend, R.id.edit_sfz, "11010519491231002X");
        click(friend, R.id.btn_commit);
        until(() -> "该好友已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(friend, R.id.edit_phone, "13900000099");
        click(friend, R.id.btn_commit);
        until(friend::isFinishing);
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
        click(code, R.id.btn_history);
        RecomHistoryActivity history = next(code, RecomHistoryActivity.class);
        until(() -> "3".equals(text(history, R.id.text_num)));
        assertEquals(3, rows((ListView) history.findViewById(R.id.listhistory)));
    }

    @Test
    public void signingOutClearsTheAccountAndReturnsToLogin() {
        SettingMainActivity settings = settings();
        click(settings, R.id.exit_apk);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.right_btn).performClick();
        until(settings::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", IpApplication.getInstance().getRealNameState());
        assertEquals("", settings.getSharedPreferences("spName", 0).getString(ServerConfig.LOGIN_NAME_KEY, null));
    }

    @Test
    public void cooperationPageLoadsTheConfiguredAddress() {
        SettingMainActivity settings = settings();
        click(settings, R.id.cooperation_manage);
        WebViewLoadActivity web = next(settings, WebViewLoadActivity.class);
        assertEquals("诚邀合作", text(web, R.id.text_title));
        assertEquals("https://portal.example:13002/znmh_FEP/cooperation.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
