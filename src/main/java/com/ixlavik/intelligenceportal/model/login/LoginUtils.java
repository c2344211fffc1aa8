package com.ixlavik.intelligenceportal.model.login;

import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;

import org.json.JSONObject;

/**
 * The login steps that the registration screens share with LoginActivity.
 */
public class LoginUtils {

    /** Opens the login screen. */
    public static void loginIntent(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Keeps the account state that a login or registration answer (a JSONObject body) carries,
     * as LoginActivity does after request 37: user id, role, phone, id number, real-name state,
     * token, gesture password, the session the modules sign in with and the user name.
     */
    public static void saveLoginStatus(Context context, Object result) {
        JSONObject json = (JSONObject) result;
        IpApplication app = IpApplication.getInstance();
        app.setUserId(json.optString("userId"));
        app.setIsRoleAuth(json.optString("isRoleAuth"));
        app.setTelPhone(json.optString("mobile"));
        app.setIdNumber(json.optString("idNumber"));
        app.setRealNameState(json.optString("realNameState"));
        app.setHasLianTong(json.optString("hasLianTong"));
        app.setCurTokenStatus(IpApplication.TokenStatus_NO);
        app.setSPData("verifyToken", json.optString("token"));
        app.setSqured(json.optString("squred"));
        app.setSessionToken(json.optString("sessionToken"));
        app.setSessionRandom(json.optString("sessionRandom"));
        IpApplication.MY_NICKNAME = json.optString("userName");
        app.setUserName(IpApplication.MY_NICKNAME);
    }
}
