package com.ixlavik.intelligenceportal.activity.family;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.utils.AES128CBC;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Helpers of the fee and wallet tests: the signed-in user, the stand-in server, waiting for answers. */
public final class FeeTesting {
    public static final String PHONE = "13800000001";
    public static final String ID_NUMBER = "320102198001010011";
    public static final String FAMILY = "f1001";

    private FeeTesting() {
    }

    /** Starts the stand-in servers, seeds the fee and wallet data again (tests bind and unbind) and
        signs the seeded user in, storing what the login screen stores. */
    public static void login() throws Exception {
        servers.Servers.startAll();
        servers.portal.FeeArea.reset();
        JSONObject user = call("user/userLogin.action", new JSONObject().put("loginName", PHONE)
                .put("password", "e10adc3949ba59abbe56e057f20f883e"));
        IpApplication app = IpApplication.getInstance();
        app.setUserId(user.getString("userId"));
        app.setTelPhone(user.getString("mobile"));
        app.setIdNumber(user.getString("idNumber"));
        app.setRealNameState(user.getString("realNameState"));
        app.setSPData("verifyToken", user.getString("token"));
        IpApplication.MY_NICKNAME = user.getString("userName");
        app.setUserName(IpApplication.MY_NICKNAME);
    }

    /** One request to the portal stand-in as the signed-in user; returns the body, fails on another status. */
    public static JSONObject call(String path, JSONObject params) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(ServerConfig.SERVER + path).openConnection();
        http.setDoOutput(true);
        String token = IpApplication.getInstance().getSPData("verifyToken");
        String body = new JSONObject().put("header", new JSONObject().put("accessToken", token == null ? "" : token).toString())
                .put("body", AES128CBC.encrypt(params.toString(), ServerConfig.encryptKey)).toString();
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject answer = new JSONObject(s.next());
            if (answer.getJSONObject("header").getInt("retStatus") != 0) {
                throw new IllegalStateException(answer.getJSONObject("header").getString("retMessage"));
            }
            return answer.getJSONObject("body");
        }
    }

    /** Runs the main looper (answers arrive from worker threads; the clock moves on for delayed
        polls) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Presses "确定" of the confirm dialog (ConfirmTipDialog) the activity shows under the tag. */
    public static void confirm(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
