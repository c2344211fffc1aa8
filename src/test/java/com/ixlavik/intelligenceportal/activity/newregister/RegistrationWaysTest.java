package com.ixlavik.intelligenceportal.activity.newregister;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.newregister.chinaunicon.RegisterChinaUniconFirst;
import com.ixlavik.intelligenceportal.activity.newregister.chinaunicon.RegisterChinaUniconSecond;
import com.ixlavik.intelligenceportal.activity.newregister.chinaunicon.RegisterChinaUniconThird;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.utils.clippic.ClipImageView;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The registration ways beside the real-name records: invite code, carrier, UnionPay, Alipay, the handheld-ID photo. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationWaysTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** The second step of the given way (register_type as the menu passes it), filled field by field and agreed. */
    private static RegisterOnLineSecondActivity form(int way, Object... fields) {
        RegisterOnLineSecondActivity second = open(RegisterOnLineSecondActivity.class, new Intent().putExtra("register_type", way));
        for (int i = 0; i < fields.length; i += 2) {
            type(second, (Integer) fields[i], (String) fields[i + 1]);
        }
        ((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
        return second;
    }

    /** The text of the tip window the step shows. */
    private static String tip() {
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : ((TextView) window.getContentView().findViewById(R.id.textTips)).getText().toString();
    }

    private static void setPasswordAndEnter(RegisterOnLineFourthActivity fourth) throws Exception {
        type(fourth, R.id.edit_password, "abc12345");
        type(fourth, R.id.edit_repassword, "abc12345");
        click(fourth, R.id.btn_done);
        awaitStart(fourth);
        startedIntent(fourth, NewMainActivity.class);
    }

    /** An invited account not yet activated: the invite code (a wrong one is refused), the code, a password, then signed in
        as a real-name user: its name on the "my" page, 实名用户 in the personal centre. */
    @Test
    public void inviteCodeActivatesTheAccount() throws Exception {
        RegisterOnLineSecondActivity second = form(10, R.id.edit_account_phone, "18900000004",
                R.id.edit_account_sfz, "320102198812120040", R.id.edit_account_code, "YQ0000");
        assertEquals("邀请错误", clickForToast(second, R.id.btn_next));
        type(second, R.id.edit_account_code, "YQ2024");
        setPasswordAndEnter(next(throughCodeStep(second), RegisterOnLineFourthActivity.class));
        assertEquals("u3004", IpApplication.getInstance().getCurrentUserId());
        NewMainActivity main = open(NewMainActivity.class, new Intent());
        assertEquals("钱大勇", ((TextView) main.findViewById(R.id.text_name)).getText().toString());
        click(main, R.id.img_photo);
        PersonalCenterActivity centre = started(main, PersonalCenterActivity.class);
        TextView author = (TextView) centre.findViewById(R.id.textAuthor);
        await(() -> author.length() > 0);
        assertEquals("实名用户", author.getText().toString());
    }

    /** The invite code, typed first as the step asks, stays whole when the user moves on to the phone field. */
    @Test
    public void inviteCodeStaysWholeWhenTheUserMovesOn() {
        RegisterOnLineSecondActivity second = form(10, R.id.edit_account_code, "YQ2024");
        second.findViewById(R.id.edit_account_phone).requestFocus();
        assertEquals("YQ2024", ((TextView) second.findViewById(R.id.edit_account_code)).getText().toString());
    }

    /** China Unicom knows the phone's owner; a number of another carrier is refused before asking. */
    @Test
    public void unicomConfirmsThePhonesOwner() throws Exception {
        RegisterOnLineSecondActivity second = form(14, R.id.edit_chinaunicon_name, "冯小军",
                R.id.edit_chinaunicon_idnum, "320102198511110092", R.id.edit_chinaunicon_tel, "13900000009");
        click(second, R.id.btn_next);
        assertEquals("您的手机号不是联通号码，请使用江苏联通号码认证", tip());
        type(second, R.id.edit_chinaunicon_tel, "18600000009");
        RegisterOnLineFourthActivity fourth = next(throughCodeStep(second), RegisterOnLineFourthActivity.class);
        assertEquals("冯小军", ((TextView) fourth.findViewById(R.id.text_username)).getText().toString());
    }

    /** A tap on a tip's message leaves the tip open. */
    @Test
    public void aTapOnATipsMessageLeavesItOpen() {
        RegisterOnLineSecondActivity second = form(14, R.id.edit_chinaunicon_name, "冯小军",
                R.id.edit_chinaunicon_idnum, "320102198511110092", R.id.edit_chinaunicon_tel, "13900000009");
        click(second, R.id.btn_next);
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View text = window.getContentView().findViewById(R.id.textTips);
        int y = ((View) text.getParent()).getTop() + text.getTop() + text.getHeight() / 2;
        window.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        window.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        assertTrue(window.isShowing());
    }

    /** The UnionPay page confirms the card holder (a registered phone is refused first, and the page's first check fails);
        the password step follows. */
    @Test
    public void unionPayPageConfirmsTheCardHolder() throws Exception {
        RegisterOnLineSecondActivity second = form(13, R.id.edit_unionpay_name, "陈小云",
                R.id.edit_unionpay_idnum, "320102199202020100", R.id.edit_unionpay_tel, "13900000006");
        assertEquals("账号已经被注册", clickForToast(second, R.id.btn_next));
        type(second, R.id.edit_unionpay_tel, "13900000010");
        click(second, R.id.btn_next);
        awaitStart(second);
        RegisterUnionPayWebActivity page = next(second, RegisterUnionPayWebActivity.class);
        Object bank = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
        Method answer = bank.getClass().getMethod("rnaRespCallBack", String.class);
        answer.setAccessible(true);
        // the page answers on the web view's own thread: a failed check first, told to the user
        ShadowToast.reset();
        Thread bridge = new Thread(() -> {
            try {
                answer.invoke(bank, "\"{\\\"authStatus\\\":0,\\\"resultMsg\\\":\\\"认证失败\\\"}\"");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        bridge.start();
        bridge.join();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
        await(() -> !page.mPopupDialog.isShowing()); // the page is opened again under a new flow number
        answer.invoke(bank, "\"{\\\"authStatus\\\":1}\"");
        setPasswordAndEnter(next(page, RegisterOnLineFourthActivity.class));
        assertEquals("13900000010", IpApplication.getInstance().getTelPhone());
    }

    /** Alipay is not installed here: the authorisation ends as cancelled; unknown details are refused before. */
    @Test
    public void alipayAuthorisationEndsCancelled() throws Exception {
        RegisterOnLineSecondActivity second = form(16, R.id.edit_alipay_name, "陈小",
                R.id.edit_alipay_idnum, "320102199202020100", R.id.edit_alipay_tel, "13900000010");
        assertEquals("实名信息核对不一致，请检查后重新输入", clickForToast(second, R.id.btn_next));
        type(second, R.id.edit_alipay_name, "陈小云");
        click(second, R.id.btn_next);
        await(() -> tip() != null);
        assertEquals("您已取消支付宝授权", tip());
    }

    /** The handheld-ID photo way: a photo first; then phone and id number (a registered phone is refused), the code, a notice to wait for review. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files for real: no photo taken is no picture
    public void handheldPhotoRegistrationWaitsForReview() throws Exception {
        RegisterUnderlineActivity photo = open(RegisterUnderlineActivity.class, new Intent().putExtra("register_type", 8));
        assertEquals("请先拍照或者从相册选取照片", clickForToast(photo, R.id.btn_upload));

        RegisterOnLineSecondActivity second = open(RegisterOnLineSecondActivity.class,
                new Intent().putExtra("register_type", 8).putExtra("underLinePicId", "P1001"));
        type(second, R.id.edit_under_tel, "13900000006");
        type(second, R.id.edit_under_sfz, "320102199801010019");
        ((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals("该手机号码已注册", clickForToast(second, R.id.btn_next));
        type(second, R.id.edit_under_tel, "13900000013");
        RegisetrUnderTipActivity notice = started(throughCodeStep(second), RegisetrUnderTipActivity.class);
        click(notice, R.id.btn_finish);
        startedIntent(notice, LoginActivity.class);
    }

    /** The handheld-ID photo step offers camera and album on a tap on the picture, not on a touch the page takes over (a scroll). */
    @Test
    public void photoSourcesOpenOnATapOnly() {
        RegisterUnderlineActivity photo = open(RegisterUnderlineActivity.class, new Intent().putExtra("register_type", 8));
        View picture = photo.findViewById(R.id.clipImg);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        picture.dispatchTouchEvent(MotionEvent.obtain(20, 20, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(20, 30, MotionEvent.ACTION_UP, 10, 10, 0));
        // a second tap may follow
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linear_album));
    }

    /** A double tap on the handheld-ID photo step's picture zooms it, and offers no camera and album. */
    @Test
    public void doubleTapZoomsThePicture() {
        RegisterUnderlineActivity photo = open(RegisterUnderlineActivity.class, new Intent().putExtra("register_type", 8));
        ClipImageView picture = (ClipImageView) photo.findViewById(R.id.clipImg);
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(2f, picture.getScale(), 0.001f);
    }

    /** China Unicom's own three pages lead back to the login; the protocol page opens from the registration step. */
    @Test
    public void unicomPagesAndProtocol() throws Exception {
        RegisterChinaUniconFirst first = open(RegisterChinaUniconFirst.class, new Intent());
        click(first, R.id.btn_next);
        RegisterChinaUniconSecond secondPage = next(first, RegisterChinaUniconSecond.class);
        click(secondPage, R.id.btn_next);
        RegisterChinaUniconThird third = next(secondPage, RegisterChinaUniconThird.class);
        click(third, R.id.btn_finish);
        startedIntent(third, LoginActivity.class);

        RegisterOnLineSecondActivity second = form(0);
        click(second, R.id.protocol);
        ProtocolActivity protocol = next(second, ProtocolActivity.class);
        assertEquals("用户服务协议", ((TextView) protocol.findViewById(R.id.text_title)).getText().toString());
    }
}
