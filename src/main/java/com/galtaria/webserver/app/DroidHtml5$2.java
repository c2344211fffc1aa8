/*
 * Handler for the payment side of DroidHtml5, parallel to DroidHtml5$1 but using onPayCheckUpdate
 * and onPayHandler. It tracks the plugin download with dialog 6 and parses the version response
 * into the same activity fields. It shows dialog 106 when an upgrade is forced or needed, and
 * otherwise passes the stored payment parameters to Plugin.pay.
 */
package com.galtaria.webserver.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtaria.plugin.Plugin;
import com.galtaria.webserver.client.Util;
import com.galtaria.webserver.style.CustomToast;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class DroidHtml5$2 extends Handler {
    /**
     * Owning activity; fields such as isoptional and updateUrl are also written by DroidHtml5$1,
     * so the last response parsed wins.
     */
    final DroidHtml5 activity;

    DroidHtml5$2(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1001:// 下载中
                // Shows dialog 6 only when it does not exist yet or is hidden, so repeated 1001
                // progress messages do not stack showDialog calls.
                if (null == activity.downloadWaitingDialog) {
                    activity.showDialog(6);
                } else if (!activity.downloadWaitingDialog.isShowing()) {
                    activity.showDialog(6);
                }
                break;
            case 1002:
                activity.removeDialog(6);// 关闭对话框
                // msg.obj must be a String path here; any other type throws ClassCastException
                // before openFile runs.
                activity.onPayCheckUpdate.openFile((String) msg.obj);
                break;
            case 1003:
                activity.removeDialog(6);// 关闭对话框
                // Dialog 6 is closed before dialog 4 is shown, so the two are never on screen
                // together.
                activity.showDialog(4);
                break;
            case 9052705:// 支付
                String curVersion = activity.onPayCheckUpdate.getCurVersion();
                // Same install test as the recharge side: a null, empty or "0.0.0" version means
                // the payment plugin is missing.
                if (null == curVersion || "".equals(curVersion) || "0.0.0".equals(curVersion)) {
                    new CustomToast(activity, "网关支值插件尚未安装！").show();
                } else {
                    Log.d("sys", "已安装");
                    // SESSIONKEY is refreshed on every attempt, so paramsHashtable carries the
                    // current session when it is passed to Plugin.pay.
                    activity.paramsHashtable.put("SESSIONKEY", activity.var.getSessionkey());
                    Plugin.pay(activity, activity.paramsHashtable);
                }
                break;
            case 9052701:  // Json 类型回应
                activity.removeDialog(61);// 关闭对话框
                String FORCEUPGRADE = "0";
                try {                                                            // 判断返回版本信息，决定是否要弹出升级提示
                    // Parsing mirrors DroidHtml5$1: a missing ERRORCODE throws JSONException,
                    // which is only printed, and any code other than "000000" is ignored.
                    JSONObject jAll = JSONObjectInstrumentation.init(msg.obj.toString());
                    String resultCode = jAll.getString("ERRORCODE");
                    if ("000000".equals(resultCode)) //更新验证成功
                    {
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
                            // With isoptional forced to "0", DroidHtml5$22's cancel path dismisses
                            // without posting 9052705 to onPayHandler.
                            activity.isoptional = "0";
                            activity.showDialog(106);
                        } else {
                            boolean isNeedUpgrade = Util.comparePuginVersion(activity, activity.newversion, activity.onPayCheckUpdate.getCurVersion());
                            if (isNeedUpgrade) {
                                if ("0".equals(activity.isoptional)) {
                                    activity.showDialog(106);
                                } else {
                                    activity.showDialog(106);
                                }
                            } else {
                                // Up to date: posts 9052705 so the payment runs without prompting.
                                activity.onPayHandler.sendEmptyMessage(9052705);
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
                activity.removeDialog(61);// 关闭等待对话框
                activity.showDialog(80);// 显示超时对话框
                break;
            case 9052706:
                activity.showDialog(61);
                break;
            case 9052707:
                activity.showDialog(13);
                break;
            default:
                break;
        }
    }
}
