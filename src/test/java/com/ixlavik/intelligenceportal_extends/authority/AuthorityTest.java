package com.ixlavik.intelligenceportal_extends.authority;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.AuthorityActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.net.URLDecoder;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AuthorityTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** Another app asks for the user's details: the user signs in (a wrong password is refused) and the consent page opens with them. */
    @Test
    public void signsInForAnotherAppAndOpensTheConsentPage() throws Exception {
        AuthorityNetActivity authority = open(AuthorityNetActivity.class, new Intent(Intent.ACTION_VIEW));
        type(authority, R.id.edit_name, "13900000008");
        type(authority, R.id.edit_password, "000000");
        assertEquals("用户名或密码错误", clickForToast(authority, R.id.btn_login));
        type(authority, R.id.edit_password, "123456");
        click(authority, R.id.btn_login);
        awaitStart(authority);
        Intent consent = startedIntent(authority, AuthorityWebView.class);
        assertEquals("郑小红", consent.getStringExtra("mynjNameValue"));
        assertEquals("13900000008", consent.getStringExtra("mynjMobileValue"));
        assertEquals("320102199408080088", consent.getStringExtra("mynjIdNumber"));
    }

    /** The consent page answers with the fields the user allowed: the calling app gets those, and no others. */
    @Test
    public void consentPageHandsTheAllowedFieldsBack() throws Exception {
        AuthorityWebView page = open(AuthorityWebView.class, new Intent().putExtra("mynjNameValue", "郑小红")
                .putExtra("mynjMobileValue", "13900000008").putExtra("callBackScheme", "demoapp"));
        WebView web = (WebView) page.findViewById(R.id.webView);
        String answer = CryptoUtils.encrypt("{\"mynjNameStatus\":\"1\",\"mynjMobileStatus\":\"3\"}", "YOUR_AUTH_KEY");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/mynj_authority?authority=" + answer);
        Intent back = shadowOf(page).getNextStartedActivity();
        Uri uri = back.getData();
        assertEquals("demoapp", uri.getScheme());
        assertEquals("mynjName=郑小红", URLDecoder.decode(CryptoUtils.decrypt(back.getDataString().substring(10), "YOUR_AUTH_KEY"), "utf-8"));
        assertTrue(page.isFinishing());
    }

    /** The consent page's own links and redirects (its next step) load in the page; only the answers leave it. */
    @Test
    public void consentPageFollowsItsOwnLinks() throws Exception {
        AuthorityWebView page = open(AuthorityWebView.class, new Intent().putExtra("callBackScheme", "demoapp"));
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/authorization/confirm"));
        assertFalse(page.isFinishing());
    }

    /** The fitness app asks again while nobody is signed in: login first, then the app gets the user's session. */
    @Test
    public void bridgeSignsInFirstThenHandsTheSessionToTheOtherApp() throws Exception {
        ActivityController<AuthorityActivity> controller = Robolectric.buildActivity(AuthorityActivity.class,
                new Intent().putExtra("isFromOther", true)).setup();
        controller.newIntent(new Intent().putExtra("isFromOther", true));
        Activity bridge = controller.get();
        Intent login = shadowOf(bridge).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity screen = signIn(login, "13900000008", "123456");
        assertTrue(screen.isFinishing());
        shadowOf(bridge).receiveResult(login, shadowOf(screen).getResultCode(), new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent other = startedIntentOf(RuntimeEnvironment.getApplication(), "com.ixlavik.bodybuilding.activity.login.IntentActivity");
        assertEquals("u3008", other.getStringExtra("uuid"));
        assertEquals("13900000008", other.getStringExtra("phoneNum"));
    }

    private static Intent startedIntentOf(android.app.Application app, String action) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("nothing started for " + action);
    }
}
