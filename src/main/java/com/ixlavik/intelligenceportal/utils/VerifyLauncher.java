/*
 * Starts the verification screen chosen in settings before a module opens. The module's
 * ISVERIFICATION value in IpApplication.moduleMap and UserPrefs.alarmSet decide whether to prompt.
 * The VerifyType setting then picks the password screen for "0" or the grid input screen for "1".
 * startVerifyWithId also carries a verifyId to the screen, and when no prompt is shown it sends
 * that id straight to the application's verify handler so the flow continues.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.ixlavik.intelligenceportal_extends.PasswordVerifyActivity;

/**
 * 验证方式启动器
 */
public final class VerifyLauncher {

    /**
     * create replaces this instance on every call, so it holds the context of the latest caller.
     */
    private static VerifyLauncher instance;

    private Context context;

    private VerifyLauncher(final Context cxt) {
        context = cxt;
    }

    public static VerifyLauncher create(final Context cxt) {
        instance = new VerifyLauncher(cxt);
        return instance;
    }


    /**
     * 启动验证窗口
     * 
     * @param requestTitle
     *            路径
     */
    public final void startVerify(final String requestTitle) {
        if (IpApplication.moduleMap.get(requestTitle) != null
                && "0".equals(IpApplication.moduleMap.get(requestTitle).getISVERIFICATION())) {
            // pushEnabled is set whenever the module requires verification, even if alarmSet then
            // stops the prompt.
            UserPrefs.pushEnabled = true;
            if (UserPrefs.alarmSet) {
                SettingsPrefs.getSetting(context, "String", "isGrid");
                String verifyType = (String) SettingsPrefs.getSetting(context, "String", "VerifyType");
                // A VerifyType other than "0" or "1" starts no screen.
                if (verifyType.equals("0")) {// 密码验证
                    Intent intent = new Intent(context, PasswordVerifyActivity.class);
                    context.startActivity(intent);
                } else if (verifyType.equals("1")) {// 身份验证码图片
                    Intent intent = new Intent(context, GridInputActivity.class);
                    intent.putExtra("isBack", "1");
                    intent.putExtra("isNeedLoginPre", "1");
                    context.startActivity(intent);
                }
            }
        }
    }


    /**
     * 特殊处理验证方法
     * 
     * @param justFlagJust
     *            是否特殊判断标志
     * @param requestTitle
     *            页面同title
     * @param verifyId
     *            验证完成后跳转的页面标志
     */
    public final void startVerifyWithId(final boolean justFlagJust, final String requestTitle, final int verifyId) {
        // With justFlagJust true, any ISVERIFICATION except "1" prompts, including "0", "2" or
        // null. With it false, only "0" prompts. For example, a module with value "2" prompts in
        // the first case and goes straight to the handler in the second.
        if (IpApplication.moduleMap.get(requestTitle) != null
                && (justFlagJust
                        && !"1".equals(IpApplication.moduleMap.get(requestTitle).getISVERIFICATION()) || (!justFlagJust && "0"
                        .equals(IpApplication.moduleMap.get(requestTitle).getISVERIFICATION())))) {
            UserPrefs.pushEnabled = true;
            if (UserPrefs.alarmSet) {
                SettingsPrefs.getSetting(context, "String", "isGrid");
                String verifyType = (String) SettingsPrefs.getSetting(context, "String", "VerifyType");
                if (verifyType.equals("0")) {// 密码验证
                    Intent intent = new Intent(context, PasswordVerifyActivity.class);
                    intent.putExtra("verifyId", verifyId);
                    context.startActivity(intent);
                } else if (verifyType.equals("1")) {// 身份验证码图片
                    Intent intent = new Intent(context, GridInputActivity.class);
                    intent.putExtra("isBack", "1");
                    intent.putExtra("isNeedLoginPre", "1");
                    intent.putExtra("verifyId", verifyId);
                    context.startActivity(intent);
                }
            } else {
                // When alarmSet is false, verifyId is sent at once as an empty message, so the
                // next step runs without verification.
                IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(verifyId);
            }
        } else {
            IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(verifyId);
        }
    }
}
