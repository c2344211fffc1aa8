package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.bean.ServerBean;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexConstants;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.components.Identity;
import com.galnovik.android.melridex.components.SharedPreferencesHandler;
import com.galnovik.android.melridex.operate.login.ServiceInfoOperate;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 欢迎页
 * 
 */
public class SplashScreenActivity extends BaseHttpActivity {

    /**
     * 是否自动登录标识
     */
    private boolean isAutoLogin = false;
    /**
     * 公有云用户名
     */
    private String username;
    private SharedPreferences prefs;
    /**
     * 服务器地址
     */
    String defAddr;

    @Override
    public void onCreate(Bundle savedInstance) {
        // Assigned before super.onCreate so the flag already reads false while the base class
        // initialises.
        MelridexConst.APP_IntelligencePortal = false;
        super.onCreate(savedInstance);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.lw_splash_screen);
        MLog.d(SplashScreenActivity.class.getSimpleName(), "## create SplashScreen now ");
        // 设置默认后台
        setDefaultUrl();

        // Runs after setDefaultUrl, so when that save succeeded, default_ServerAddress read here
        // holds the address just written.
        SplashInit();
    }

    /**
     * 写入默认服务器地址
     * 
     * @return 是否保存成功
     */

    @SuppressLint("CommitPrefEdits")
    private boolean setDefaultUrl() {
        if (prefs == null) {
            prefs = getSharedPreferences(MelridexConstants.prefs_serveraddr, Context.MODE_PRIVATE);
        }
        prefs.edit().clear();
        prefs.edit().commit();
        boolean isSuccess = false;

        String defaultUrl = "http://dev.server.example";
        // Editor.putStringSet exists only from API 11, so older releases store the set through
        // SharedPreferencesHandler.
        if (MelridexContext.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            isSuccess = saveApi10(defaultUrl);
        } else {
            isSuccess = saveApi11(defaultUrl);
        }

        // A failed save only shows a message box. The splash flow continues, and onCreate does not
        // use the return value.
        if (isSuccess == false) {
            Utils.MessageBox(SplashScreenActivity.this, "保存失败！");
        }

        return isSuccess;
    }

    /**
     * 
     * @param defaultUrl 默认服务器地址
     * @return 是否保存成功
     */
    private boolean saveApi11(String defaultUrl) {
        Set<String> serverAddrs = prefs.getStringSet("ServerAddress",
                new LinkedHashSet<String>());
        // Adding an address already in the set leaves it unchanged, so repeated launches keep one
        // entry. The same URL also becomes default_ServerAddress.
        serverAddrs.add(defaultUrl);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("ServerAddress", serverAddrs);
        editor.putString("default_ServerAddress", defaultUrl);
        return editor.commit();
    }

    /**
     * 
     * @param defaultUrl 默认服务器地址
     * @return 是否保存成功
     */
    @SuppressLint("CommitPrefEdits")
    private boolean saveApi10(String defaultUrl) {
        Set<String> mruSet = SharedPreferencesHandler.getStringSet(prefs,
                "ServerAddress", new LinkedHashSet<String>());
        mruSet.add(defaultUrl);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("default_ServerAddress", defaultUrl);
        editor = SharedPreferencesHandler.putStringSet(editor, "ServerAddress",
                mruSet);
        return editor.commit();
    }

    /**
     * 设置登录参数，自动登录标识等
     */
    private void SplashInit() {
        if (prefs == null) {
            prefs = getSharedPreferences(MelridexConstants.prefs_serveraddr, Context.MODE_PRIVATE);
        }

        // 从上次后台的值
        isAutoLogin = prefs.getBoolean("isAutoLogin", false);
        username = prefs.getString("username", null);

        defAddr = prefs.getString("default_ServerAddress", "");

        // Auto login needs the stored flag, a non-empty server address and a non-empty username. A
        // missing address or username turns it off.
        if (defAddr == null || "".equals(defAddr)) {
            isAutoLogin = false;
        } else {
            MelridexContext.mServerInfo.setUrl(defAddr);
        }

        if (username == null || "".equals(username)) {
            isAutoLogin = false;
        }

        new Identity(MelridexContext.cxt, null);

        // After a 1000 ms delay on the main thread, server info is requested, and its response
        // drives navigation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ServerBean server = new ServerBean(defAddr);
                server.setIp(defAddr);
                server.setName("F5EE2A77");
                // Created once and reused if the runnable runs again.
                if (serviceInfoOperate == null) {
                    serviceInfoOperate = new ServiceInfoOperate(SplashScreenActivity.this);
                }
                serviceInfoOperate.info(server);
            }
        }, 1000);
    }

    ServiceInfoOperate serviceInfoOperate;

    @Override
    public void onResponse(int serviceId, Bundle servicePare, boolean status, String action,
            Object resultObj, MelridexServerException e) {
        switch (serviceId) {
        // Navigation happens on any service 72 response. status and e are not checked, so a failed
        // request still moves on.
        case 72:
            doNextAction();
            break;
        default:
            break;
        }
    }

    /**
     * Both branches finish the splash, so Back never returns to it.
     */
    private void doNextAction() {
        if (isAutoLogin) {
            loginByToken();
        } else {
            forwardLoginActivity();
        }
    }

    /**
     * 自动登录
     */
    private void loginByToken() { // as if from login activity ui login

        Intent intent = new Intent(SplashScreenActivity.this, EntryActivity.class);
        intent.putExtra("userid", username);

        intent.putExtra("userType", "0");

        MelridexContext.mSystemInfo.setLoginFromType(MelridexConst.LOGIN_FROM_LOGIN);

        MelridexContext.mServerInfo.setIsSmart(0);

        startActivity(intent);
        finish();
    }

    /**
     * 登录activity
     */
    private void forwardLoginActivity() {
        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void initMHandler() {
    }

}
