/*
 * Launches a More-screen module from a Handler message. msg.what carries a drawable resource id
 * naming the module. Each case opens an activity, an external component or a plugin through the
 * MoreAdapter owner's activity or context. Every matched case then reports a visit through
 * owner.reportVisit, except the web-module case when no item is selected. The web-module case
 * reads owner.selectedItem, so the tapped cell's holder must be stored there before the message is
 * sent.
 */
package com.ixlavik.more;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.CityPublicBikeActivity;
import com.ixlavik.intelligenceportal.activity.city.EmergencyTreatmentActivity;
import com.ixlavik.intelligenceportal.activity.city.IdQueryActivity;
import com.ixlavik.intelligenceportal.activity.city.NJZXWebActivity;
import com.ixlavik.intelligenceportal.activity.city.QuerySameNameActivity;
import com.ixlavik.intelligenceportal.activity.city.SiteMonitorHelpActivity;
import com.ixlavik.intelligenceportal.activity.city.blood.BloodRecordMainActivity;
import com.ixlavik.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.ixlavik.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.ixlavik.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.ixlavik.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.ixlavik.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.zxing.client.android.CaptureActivity;

final class MoreMessageHandler extends Handler {
    final MoreAdapter owner;

    MoreMessageHandler(MoreAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The flag is set before the switch, so even ids without a case set it.
        IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
        switch (msg.what) {
            // Several ids only report the visit and open nothing here.
            case R.drawable.city_main_telephone: {
                owner.reportVisit("");
                break;
            }
            case R.drawable.bian_tip: {
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_gzq: {
                // Plugin helpers take only the context and choose the plugin themselves.
                PluginLauncher.openGzqPlugin(owner.context);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_hotconcern: {
                owner.reportVisit("");
                break;
            }
            // Starts an activity in another package by explicit component name, passing the user
            // id and the stored verifyToken.
            case R.drawable.city_main_road: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(owner.activity,
                        "com.dalravia.fangxun.MainActivity"));

                intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
                intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_trainsearch: {
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_subway: {
                owner.reportVisit("");
                break;
            }
            // Real-name state "0" leads to booking screens. If the config entry checked holds "1"
            // and yygh_alert_content exists, ReservationConfirmActivity gets that text as
            // alertmsg; otherwise ReservationWaitingActivity opens. Any other state opens
            // HelpActivity with module id 28 and a title from moduleMap when present.
            case R.drawable.reservation: {
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    boolean configflag = IpApplication.configMap.containsKey("");
                    if (configflag && "1".equals(IpApplication.configMap
                            .get("").getValue())) {
                        boolean aletflag = IpApplication.configMap
                                .containsKey("yygh_alert_content");

                        if (aletflag) {
                            String alertmsg = IpApplication.configMap
                                    .get("yygh_alert_content").getValue();
                            Intent intent = new Intent(owner.context,
                                    ReservationConfirmActivity.class);
                            intent.putExtra("alertmsg", alertmsg);
                            owner.activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(owner.context,
                                    ReservationWaitingActivity.class);
                            owner.activity.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(owner.context,
                                ReservationWaitingActivity.class);
                        owner.activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(owner.context, HelpActivity.class);
                    String titleString = "";
                    if (IpApplication.moduleMap.containsKey("")) {
                        titleString = IpApplication.moduleMap
                                .get("").getVALUE();
                    }
                    intent.putExtra("moduleid", "28");
                    intent.putExtra("title", titleString);
                    owner.activity.startActivity(intent);
                }
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_emergency: {
                Intent intent = new Intent(owner.context, EmergencyTreatmentActivity.class);
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_bicycle: {
                Intent intent = new Intent(owner.context, CityPublicBikeActivity.class);
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_docreport: {
                // baogao
                // 报告
                String isNext = (String) SettingsPrefs.getSetting(owner.context, "String", "isNext");
                Intent intent;
                if (TextUtils.isEmpty(isNext)) {
                    SettingsPrefs.putSetting(owner.context, "isNext", "0");
                    intent = new Intent(owner.context, DocReportTipActivity.class);
                    owner.activity.startActivity(intent);
                } else if ("0".equals(isNext)) {
                    intent = new Intent(owner.context, DocReportTipActivity.class);
                    owner.activity.startActivity(intent);
                } else {
                    intent = new Intent(owner.context, DocReportMainActivity.class);
                    owner.activity.startActivity(intent);
                }
                owner.reportVisit("");
                break;
            }
            // Generic web module. The URL, name and key come from the holder in
            // owner.selectedItem, and that key is the one reported. With no selected item nothing
            // is started or reported.
            case R.drawable.city_webdefault:
                if (owner.selectedItem != null) {
                    CityMainName itemData = ((MoreGridAdapter.ItemViewHolder) owner.selectedItem).item;
                    String key = itemData.getKey();
                    String actionUrl = itemData.getMoudleUrl();
                    String title = itemData.getName();
                    Intent intent = new Intent(owner.context, MoudleWebActivity.class);
                    intent.putExtra("url", actionUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("key", key);
                    owner.activity.startActivity(intent);
                    owner.reportVisit(key);
                }
                break;
            case R.drawable.city_cgjk: {
                owner.activity.getSupportFragmentManager();
                // If the plugin entry is installed, SiteMonitor is launched through plugManager
                // with the activity's fragment manager. Otherwise a help screen with module id 50
                // opens.
                boolean is = PluginLauncher.isInstalled("", PluginLauncher.pluginEntry);
                if (is) {
                    owner.plugManager.launchPlugin(owner.plugManager, owner.context, owner.activity.getSupportFragmentManager(),
                            "SiteMonitor", "","com.cstor.test.MainActivity", PluginLauncher.pluginEntry);
                } else {
                    Intent intent = new Intent(owner.context, SiteMonitorHelpActivity.class);
                    String titleString = "";
                    intent.putExtra("moduleid", "50");
                    intent.putExtra("title", titleString);
                    owner.activity.startActivity(intent);
                }
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_scanner: {
                // Marked before leaving for the scanner, whose result comes back to owner.activity
                // with request code 0.
                UserPrefs.leavingForOtherApp = true;

                Intent intent = new Intent(owner.context, CaptureActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("description", "将二维码放框内，即可自动扫描");
                // The text colour comes from the zxing library's resources, not this app's.
                intent.putExtra("textcolor",
                        owner.context.getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_tool));

                owner.activity.startActivityForResult(intent, 0);
                owner.reportVisit("");
                break;
            }
            case R.drawable.blood_record_btn: {
                Intent intent = new Intent(owner.context, BloodRecordMainActivity.class);
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_3dnavigation: {
                String PLUGIN_NAME = "";
                String PLUGIN_ENTRY_POINT = "";

                // plugManager also receives itself as the first argument, along with the
                // activity's fragment manager.
                owner.plugManager.launchPlugin(owner.plugManager, owner.context, owner.activity.getSupportFragmentManager(), PLUGIN_NAME, "", PLUGIN_ENTRY_POINT, "");

                owner.reportVisit("");
                break;
            }
            case R.drawable.city_qact: {
                // Same plugin launch as the previous case, but with a named plugin.
                String PLUGIN_NAME =
                        "YOG3DNavi_Android_Plugin";
                String PLUGIN_ENTRY_POINT = "";

                owner.plugManager.launchPlugin(owner.plugManager, owner.context, owner.activity.getSupportFragmentManager(), PLUGIN_NAME, "", PLUGIN_ENTRY_POINT, "");

                owner.reportVisit("");
                break;
            }

            case R.drawable.city_bmtsweb: {
                Intent intent = new Intent(owner.context, NJZXWebActivity.class);
                String url = "";
                // The URL is taken from configMap only when the entry exists; otherwise it stays
                // empty.
                if (IpApplication.configMap.containsKey("")) {
                    url = IpApplication.configMap.get("")
                            .getValue();
                }
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_shua: {
                Intent intent = new Intent(owner.context, SwipeMainActivity.class);
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_hospital: {
                PluginLauncher.openHospitalPlugin(owner.context);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_fxzh: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(owner.context,
                        "com.dalravia.fangxun.FangxunLoginActivity"));
                intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
                intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
                // Same extras as the road case, but started from owner.context instead of
                // owner.activity.
                owner.context.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_societyensure: {
                Intent intent = new Intent(owner.context, MedicineMainActivity.class);
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_plantsearch: {
                Intent intent = new Intent(owner.context, FlightMainActivity.class);
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.school_search: {
                owner.reportVisit("");
                break;
            }
            case R.drawable.same_name_icon: {
                Intent intent = new Intent(owner.context, QuerySameNameActivity.class);
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_trafficsearch: {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(owner.context,
                        "com.dorvilix.traffic.app.activity.TrafficSearchActivity"));
                intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
                // Besides the user id and token, this component also receives the user name and
                // the phone number as serialNo.
                intent.putExtra("userName", IpApplication.getInstance().getUserName());
                intent.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
                intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_gynj: {
                Intent intent = new Intent(owner.context, GynjTabActivity.class);
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            case R.drawable.city_main_identitycard: {
                Intent intent = new Intent(owner.context, IdQueryActivity.class);
                owner.activity.startActivity(intent);
                owner.reportVisit("");
                break;
            }
            // Ids without a case are ignored.
            default:
                break;
        }
    }
}
