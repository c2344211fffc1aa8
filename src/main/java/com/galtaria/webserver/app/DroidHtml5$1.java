/*
 * Handler that drives the recharge side of DroidHtml5: it shows or removes the activity's managed
 * dialogs by id, parses the plugin version-check response, and launches the recharge plugin. The
 * parsed version data goes into activity fields (newversion, updateContent, isoptional, updateUrl)
 * that the dialog listeners read later. A successful response leads to dialog 103 when an upgrade
 * is forced or needed, and otherwise to code 9052705, the recharge launch.
 */
package com.galtaria.webserver.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtaria.webserver.client.Util;
import com.galtaria.webserver.style.CustomToast;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class DroidHtml5$1 extends Handler {
    /**
     * Owning activity; every dialog, version field and helper is reached through it.
     */
    final DroidHtml5 activity;

    DroidHtml5$1(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                activity.showDialog(104);
                break;
            case 7:
                activity.showDialog(13);
                break;
            case 1001:
                activity.showDialog(603);
                break;
            case 2000:
                Log.i(DroidHtml5.TAG, "显示等待对话框");
                activity.showDialog(61);// 显示等待对话框
                break;
            case 9052701:            // Json 类型回应
                activity.removeDialog(61);// 关闭对话框
                // Defaults to "0", so a response without FORCEUPGRADE is treated as not forced.
                String FORCEUPGRADE = "0";
                try {                                                            // 判断返回版本信息，决定是否要弹出升级提示
                    // msg.obj must be non-null; its string form is parsed as JSON.
                    JSONObject jAll = JSONObjectInstrumentation.init(msg.obj.toString());
                    // getString throws JSONException when ERRORCODE is missing; the catch below
                    // only prints it, with the waiting dialog already removed and nothing else
                    // shown.
                    String resultCode = jAll.getString("ERRORCODE");
                    if ("000000".equals(resultCode)) //更新验证成功
                    {
                        // Each field is copied only when present, so an absent key leaves the
                        // activity's previous value in place.
                        if (jAll.has("VERSION"))
                            activity.newversion = jAll.getString("VERSION");
                        if (jAll.has("VERDESC"))
                            activity.updateContent = jAll.getString("VERDESC");
                        if (jAll.has("FORCEUPGRADE"))
                            FORCEUPGRADE = jAll.getString("FORCEUPGRADE");
                        if (jAll.has("ISOPTIONAL"))
                            activity.isoptional = jAll.getString("ISOPTIONAL");
                        if (jAll.has("URL"))
                            activity.updateUrl = jAll.getString("URL");
                        if ("1".equals(FORCEUPGRADE)) //强制升级
                        {
                            // Forcing isoptional to "0" makes the cancel listeners that read it
                            // dismiss without posting 9052705; for example
                            // {"ERRORCODE":"000000","FORCEUPGRADE":"1"} ends at dialog 103
                            // whatever the installed version.
                            activity.isoptional = "0";
                            activity.showDialog(103);
                        } else {
                            // Compares the server's newversion with the installed plugin version;
                            // true means an upgrade is needed.
                            boolean isNeedUpgrade = Util.comparePuginVersion(activity, activity.newversion, activity.checkUpdate.getCurVersion());
                            if (isNeedUpgrade) {
                                if ("0".equals(activity.isoptional)) {
                                    activity.showDialog(103);
                                } else {
                                    activity.showDialog(103);
                                }
                            } else {
                                // No upgrade needed: posting 9052705 runs the recharge step
                                // without asking the user.
                                activity.handler.sendEmptyMessage(9052705);
                            }
                        }
                    } else {
                        //更新验证失败  不作处理
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 9052702:
            case 9052703:
            case 9052704:
                Log.i(DroidHtml5.TAG, "关闭等待对话框");
                activity.removeDialog(61);// 关闭等待对话框
                Log.i(DroidHtml5.TAG, "显示超时对话框");
                activity.showDialog(80);// 显示超时对话框
                break;
            case 9052705:// 充值
                String curVersion = activity.checkUpdate.getCurVersion();
                // A null, empty or "0.0.0" version all mean the plugin is not installed, so only a
                // toast is shown.
                if (null == curVersion || "".equals(curVersion) || "0.0.0".equals(curVersion)) {
                    new CustomToast(activity, "网关充值插件尚未安装！").show();
                } else {
                    Log.d("sys", "已安装");
                    // The phone number travels as the PHONENUM extra of an explicit intent that
                    // names the plugin's recharge activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("PHONENUM", activity.var.getProductno(activity));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin", "com.chinatelecom.bestpayplugin.RechargeMainActivity"));
                    // The result comes back to the activity's onActivityResult with request code
                    // 2014032610.
                    activity.startActivityForResult(intent, 2014032610);
                    Util.collectGatewayPayPluginDatas(activity, "01", "01", activity.var.getProductno(activity), activity.var.getSessionkey());// 提交充值插件数据
                }
                break;
            case 9052706:
                activity.showDialog(61);
                break;
            case 9052707:
                activity.showDialog(2);
                break;
            default:
                break;
        }
    }

}
