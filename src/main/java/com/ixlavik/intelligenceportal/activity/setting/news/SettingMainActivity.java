/*
 * Settings hub that routes clicks to other screens and handles logout. initRes binds the rows,
 * shows the logout button only when the application's real-name state is "0", and registers this
 * activity as the click listener for all of them. onClick then dispatches on the view id. The same
 * "0" state decides whether feedback opens the feedback list or the single feedback form. Logout
 * goes through a confirmation dialog whose confirm callback clears stored login data, stops the
 * XMPP service, resets application user state and starts LoginActivity.
 */
package com.ixlavik.intelligenceportal.activity.setting.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.activity.setting.QRCodeActivity;
import com.ixlavik.intelligenceportal.activity.setting.SettingAboutActivity;
import com.ixlavik.intelligenceportal.activity.setting.SettingFeedbackActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 设置主页面
 *          
 */
public class SettingMainActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout btn_left;

    private TextView titleName;

    private RelativeLayout feedback_manage, cooperation_manage, about_manage, show_qcode, relateEvaluate, personCenter;

    private Button exit_apk;
    /**
     * Holds this activity so the dialog's confirm callback can finish it and open its preferences.
     */
    Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsetting);
        sContext = this;
        initRes();
    }

    /****
     * 初始化界面
     * 
     */
    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        show_qcode = (RelativeLayout) findViewById(R.id.show_qcode);
        feedback_manage = (RelativeLayout) findViewById(R.id.feedback_manage);
        cooperation_manage = (RelativeLayout) findViewById(R.id.cooperation_manage);
        about_manage = (RelativeLayout) findViewById(R.id.about_manage);
        relateEvaluate = (RelativeLayout) findViewById(R.id.relateEvaluate);
        personCenter = (RelativeLayout) findViewById(R.id.personCenter);
        exit_apk = (Button) findViewById(R.id.exit_apk);
        titleName.setText(R.string.setting_title);
        titleName.setTextColor(getResources().getColor(R.color.color_first_title));
        // The real-name state is read once here, so the button does not change if the state
        // changes while this screen stays open.
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            exit_apk.setVisibility(View.VISIBLE);
        }
        else {
            exit_apk.setVisibility(View.GONE);
        }
        btn_left.setOnClickListener(this);
        show_qcode.setOnClickListener(this);
        feedback_manage.setOnClickListener(this);
        cooperation_manage.setOnClickListener(this);
        about_manage.setOnClickListener(this);
        exit_apk.setOnClickListener(this);
        relateEvaluate.setOnClickListener(this);
        personCenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.feedback_manage:
                // 实名状态为0时，跳转至意见反馈列表界面。其余为意见反馈界面
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    startActivity(new Intent(SettingMainActivity.this, SettingFeedbackListActivity.class));
                }
                else {
                    startActivity(new Intent(SettingMainActivity.this, SettingFeedbackActivity.class));
                }
                break;

            case R.id.about_manage:
                startActivity(new Intent(SettingMainActivity.this, SettingAboutActivity.class));
                break;

            case R.id.exit_apk:
                showLogout();
                break;

            case R.id.personCenter:
                startActivity(new Intent(this, PersonalCenterActivity.class));
                break;

            case R.id.show_qcode:
                logUse("setting_hxtj");
                startActivity(new Intent(SettingMainActivity.this, QRCodeActivity.class));
                break;

            case R.id.relateEvaluate:
                // Builds a market: URI for this app's own package. The intent is started only if
                // at least one installed activity resolves it, so a device with no handler never
                // reaches startActivity.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent evaluate_intent = new Intent(Intent.ACTION_VIEW, uri);
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(evaluate_intent,
                        PackageManager.GET_INTENT_FILTERS);
                // exeExist is 0 when the query found a matching activity and 1 otherwise.
                int exeExist = (list != null && list.size() > 0) ? 0 : 1;
                if (exeExist == 0) {
                    startActivity(evaluate_intent);
                }
                break;

            case R.id.cooperation_manage:
                Intent cooper_intent = new Intent(this, WebViewLoadActivity.class);
                // Passes a title and a page key as extras to the web view screen.
                cooper_intent.putExtra("WEBVIEW_TITLE", "诚邀合作");
                cooper_intent.putExtra("WEBVIEW_KEY", "and_cooperation");
                startActivity(cooper_intent);
                break;

            default:
                break;
        }
    }

    static String info;

    private void showLogout() {
        // Only a confirm listener is set, so cancelling the dialog does nothing further here.
        ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示", "是否退出当前帐号？", "取 消",
                getResources().getString(R.string.exit_ok));
        dialog.show(getSupportFragmentManager(), "");
        dialog.setConfirmListener(new ClickListener() {
            @Override
            public void Onclick() {
                // Records the logout and blanks the verify token before the screen is torn down.
                RecordManager.getInstance(SettingMainActivity.this).addLogin("logout", "退出");
                IpApplication.getInstance().setSPData("verifyToken", "");
                UserPrefs.testEnabled = false;
                logUse("logout");
                ((Activity) sContext).finish();
                // finish() above only schedules this activity's destruction, so the steps below
                // still run and it can still start LoginActivity. The loginout flag 1 is written
                // to the "spName" preferences.
                SharedPreferences preferences = sContext.getSharedPreferences("spName", Context.MODE_PRIVATE);
                preferences.edit().putInt("loginout", 1).commit();
                IpApplication.getInstance().stopXmppService();
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                SharedPreferences sp = preferences;
                // Blanks the stored login name, password, id, token and info in the same "spName"
                // preferences, and commit writes them synchronously before LoginActivity is
                // started.
                SharedPreferences.Editor editor = sp.edit();// 清除登录信息
                editor.putString(ServerConfig.LOGIN_NAME_KEY, "");
                editor.putString("password", "");
                editor.putString(ServerConfig.LOGIN_ID_KEY, "");
                editor.putString(ServerConfig.LOGIN_TOKEN_KEY, "");
                editor.putString(ServerConfig.LOGIN_INFO_KEY, "");
                editor.commit();
                Intent intent = new Intent(sContext, LoginActivity.class);
                SettingMainActivity.this.startActivity(intent);
                // Application user state is reset after LoginActivity is started: an empty user
                // id, real-name state "2" and empty role auth. With state "2", the logout button
                // is hidden the next time this screen is built.
                IpApplication.getInstance().setUserId("");
                IpApplication.getInstance().setRealNameState("2");
                IpApplication.getInstance().setIsRoleAuth("");
            }
        });
    }

    private void sendExitLog() {
        // Sends an encrypted request of type 2616 with an empty parameter map, passing mHandler to
        // receive the reply.
        HttpRequestManager http = new HttpRequestManager(SettingMainActivity.this, mHandler, this);
        Map<String, String> params = new HashMap<String, String>();
        http.sendEncryptedRequest(2616, params);
    }

}
