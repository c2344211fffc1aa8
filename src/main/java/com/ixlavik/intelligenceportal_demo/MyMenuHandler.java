/*
 * Handles taps on the rows of the "my" page, sent as messages whose what field is the tapped row's
 * view id, and starts the screen for that row. Most rows look up a CityModuleEntity by a fixed key
 * in IpApplication and open MoudleWebActivity with its URL, title and key. Other rows open native
 * screens such as calendar, wallet, fund, network disk or the utility query screen. Some rows
 * first check the real-name state, the module type or the network. Any exception thrown while
 * handling a tap is caught and printed, so a failing row just stops where it failed.
 */
package com.ixlavik.intelligenceportal_demo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.ixlavik.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.ixlavik.intelligenceportal.activity.my.wallet.MyWalletActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.galnovik.android.melridex.activity.EntryActivity;

final class MyMenuHandler extends Handler {

    final NewMyFragment fragment;

    MyMenuHandler(NewMyFragment fragment) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // messages are handled there, normally the main thread.
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // This flag is set to true before every tap is handled, even when the id matches no case
        // below.
        IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
        try {
            // message.what must be one of the layout ids below; an unknown id does nothing beyond
            // setting the flag above.
            switch (message.what) {
                // 日程安排
                case R.id.newmy_schedulelayout:
                    // The calendar opens with no extras and without a usage log.
                    fragment.startActivity(new Intent(fragment.activity, CalendarActivity.class));
                    break;
                // 我的钱包
                case R.id.newmy_walletlayout:
                    // logUse runs before the screen starts, so the use is recorded even if
                    // starting the activity then throws.
                    fragment.logUse("wowallet");
                    Intent activity1 = new Intent(fragment.activity, MyWalletActivity.class);
                    fragment.startActivity(activity1);
                    break;
                case R.id.newmy_waterlayout:
                    fragment.logUse("jiasfcx");
                    activity1 = new Intent(fragment.activity, TransitActivity.class);
                    // The water, electricity and gas rows open the same TransitActivity and differ
                    // only in the "Identifying" extra ("sf", "df" or "rq").
                    activity1.putExtra("Identifying", "sf");
                    // The utility rows start the screen through the host activity rather than
                    // through the fragment.
                    fragment.activity.startActivity(activity1);
                    break;
                case R.id.newmy_eleclayout:
                    activity1 = new Intent(fragment.activity, TransitActivity.class);
                    activity1.putExtra("Identifying", "df");
                    fragment.activity.startActivity(activity1);
                    break;


                case R.id.newmy_gaslayout:
                    fragment.logUse("jiarqfcx");
                    activity1 = new Intent(fragment.activity, TransitActivity.class);
                    activity1.putExtra("Identifying", "rq");
                    fragment.activity.startActivity(activity1);
                    break;
                case R.id.newmy_networkdisklayout:
                    // The network disk screen gets the current session from the application: user
                    // id, device id, real-name state as userType, session token and random, and
                    // the stored "verifyToken" value as token.
                    Intent intent_netdisk = new Intent(fragment.activity, EntryActivity.class);
                    // The cast needs the application object to be an IpApplication; any other type
                    // throws ClassCastException, which the catch below swallows, so nothing opens.
                    IpApplication app = (IpApplication) fragment.activity.getApplication();
                    intent_netdisk.putExtra("userid", app.getUserId_2());
                    intent_netdisk.putExtra("deviceid", app.getDeviceId_2());
                    intent_netdisk.putExtra("userType", app.getRealNameState());
                    intent_netdisk.putExtra("sessionToken", app.getSessionToken());
                    intent_netdisk.putExtra("sessionRandom", app.getSessionRandom());
                    intent_netdisk.putExtra("sessionRandom", app.getSessionRandom());
                    intent_netdisk.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
                    fragment.activity.startActivity(intent_netdisk);
                    break;

                case R.id.newmy_govservicelayout:
                    // When getModule returns null the tap does nothing, not even logging.
                    // Otherwise the module's URL, its VALUE as title and its KEY are passed, and
                    // the KEY read from the module is logged after the screen starts.
                    CityModuleEntity cityModuleEntity = IpApplication
                            .getInstance().getModule("jiazwfw");
                    if (null != cityModuleEntity) {

                        String moudleKey = cityModuleEntity.getKEY();
                        String moudleUrl = cityModuleEntity.getMOUDLEURL();
                        String moudleName = cityModuleEntity.getVALUE();
                        // For a found module the web screen gets three extras: "url" from
                        // MOUDLEURL, "title" from VALUE and "key" from KEY.
                        Intent intent = new Intent(fragment.getActivity(),
                                MoudleWebActivity.class);
                        intent.putExtra("url", moudleUrl);
                        intent.putExtra("title", moudleName);
                        intent.putExtra("key", moudleKey);
                        fragment.startActivity(intent);

                        fragment.logUse(moudleKey);
                    }
                    break;

                case R.id.newmy_loanlayout:

                    // Same lookup-and-open steps as the government service row, keyed by
                    // "jia_xydk".
                    cityModuleEntity = IpApplication.getInstance().getModule(
                            "jia_xydk");
                    if (null != cityModuleEntity) {

                        String moudleKey = cityModuleEntity.getKEY();
                        String moudleUrl = cityModuleEntity.getMOUDLEURL();
                        String moudleName = cityModuleEntity.getVALUE();
                        Intent intent = new Intent(fragment.getActivity(),
                                MoudleWebActivity.class);
                        intent.putExtra("url", moudleUrl);
                        intent.putExtra("title", moudleName);
                        intent.putExtra("key", moudleKey);
                        fragment.startActivity(intent);

                        fragment.logUse(moudleKey);
                    }
                    break;
                case R.id.linearAdd1:

                    // The two added rows hand their fixed keys to fragment.openModuleWeb rather
                    // than building the intent here.
                    fragment.openModuleWeb("jia_by1");
                    break;
                case R.id.linearAdd2:

                    fragment.openModuleWeb("jia_by2");
                    break;
                case R.id.newmy_tax_layout:

                    // Same lookup-and-open steps as the government service row, keyed by
                    // "jy_grns".
                    cityModuleEntity = IpApplication.getInstance().getModule(
                            "jy_grns");
                    if (null != cityModuleEntity) {

                        String moudleKey = cityModuleEntity.getKEY();
                        String moudleUrl = cityModuleEntity.getMOUDLEURL();
                        String moudleName = cityModuleEntity.getVALUE();
                        Intent intent = new Intent(fragment.getActivity(),
                                MoudleWebActivity.class);
                        intent.putExtra("url", moudleUrl);
                        intent.putExtra("title", moudleName);
                        intent.putExtra("key", moudleKey);
                        fragment.startActivity(intent);

                        fragment.logUse(moudleKey);
                    }
                    break;
                case R.id.newmy_fundlayout:
                    fragment.logUse("wogjj");
                    // An empty balance string opens the fund screen with extra "nodata" set to
                    // "1"; any other balance opens it with no extras. A null person, fund data or
                    // balance throws here and is caught below, so no screen opens.
                    if (!fragment.personInfo.getPerson().getFundData()
                            .getFundBalance().equals(""))
                        fragment.startActivity(new Intent(fragment.activity,
                                NewFundMainActivity.class));
                    else {
                        Intent intent2 = new Intent(fragment.activity,
                                NewFundMainActivity.class);
                        intent2.putExtra("nodata", "1");
                        fragment.startActivity(intent2);
                    }
                    break;
                case R.id.newmy_sociallayout:
                    fragment.logUse("wosbcx");
                    // This row reads IpApplication.moduleMap directly instead of calling
                    // getModule.
                    CityModuleEntity module = IpApplication.moduleMap
                            .get("wosbcx");
                    // A missing module gives type "", so only a found module of type "2" opens the
                    // web view. On that path logUse runs twice, first with "wosbcx" and then with
                    // the module's KEY.
                    String type = module != null ? module.getMOUDLETYPE() : "";
                    if ("2".equals(type)) {
                        String moudleKey = module.getKEY();
                        String moudleUrl = module.getMOUDLEURL();
                        String moudleName = module.getVALUE();
                        Intent intent = new Intent(fragment.getActivity(),
                                MoudleWebActivity.class);
                        intent.putExtra("url", moudleUrl);
                        intent.putExtra("title", moudleName);
                        intent.putExtra("key", moudleKey);
                        fragment.startActivity(intent);

                        fragment.logUse(moudleKey);
                    }
                    break;
                case R.id.newmy_licencelayout:
                    fragment.logUse("wojzcx");
                    // The licence row acts only when the real-name state is "0", and then only for
                    // a found module of type "2"; its fixed key is logged up front, but the module
                    // key is not logged after opening.
                    if ("0".equals(IpApplication.getInstance()
                            .getRealNameState())) {
                        module = IpApplication.getInstance().getModule(
                                "wojzcx");
                        type = module != null ? module.getMOUDLETYPE() : "";
                        if (module != null) {
                            if ("2".equals(type)) {
                                String moudleKey = module.getKEY();
                                String moudleUrl = module.getMOUDLEURL();
                                String moudleName = module.getVALUE();
                                Intent intent = new Intent(
                                        fragment.getActivity(),
                                        MoudleWebActivity.class);
                                intent.putExtra("url", moudleUrl);
                                intent.putExtra("title", moudleName);
                                intent.putExtra("key", moudleKey);
                                fragment.startActivity(intent);
                            }
                        }
                    }
                    break;
                case R.id.newmy_breaklayout:
                    fragment.logUse("woclwz");
                    // Same gating as the licence row: state "0", a found module and type "2",
                    // keyed by "woclwz".
                    if ("0".equals(IpApplication.getInstance()
                            .getRealNameState())) {
                        module = IpApplication.getInstance().getModule(
                                "woclwz");
                        type = module != null ? module.getMOUDLETYPE() : "";
                        if (module != null) {
                            if ("2".equals(type)) {
                                String moudleKey = module.getKEY();
                                String moudleUrl = module.getMOUDLEURL();
                                String moudleName = module.getVALUE();
                                Intent intent = new Intent(
                                        fragment.getActivity(),
                                        MoudleWebActivity.class);
                                intent.putExtra("url", moudleUrl);
                                intent.putExtra("title", moudleName);
                                intent.putExtra("key", moudleKey);
                                fragment.startActivity(intent);
                            }
                        }
                    }
                    break;

                case R.id.newmy_librarycardlayout:
                    // Same lookup-and-open steps as the government service row, keyed by "jiajsz".
                    cityModuleEntity = IpApplication.getInstance().getModule(
                            "jiajsz");
                    if (null != cityModuleEntity) {
                        String moudleKey = cityModuleEntity.getKEY();
                        String moudleUrl = cityModuleEntity.getMOUDLEURL();
                        String moudleName = cityModuleEntity.getVALUE();
                        Intent intent = new Intent(fragment.getActivity(),
                                MoudleWebActivity.class);
                        intent.putExtra("url", moudleUrl);
                        intent.putExtra("title", moudleName);
                        intent.putExtra("key", moudleKey);
                        fragment.startActivity(intent);

                        fragment.logUse(moudleKey);
                    }
                    break;
                case R.id.newmy_managementlayout:
                    // Same lookup-and-open steps as the government service row, keyed by
                    // "jia_jpt".
                    cityModuleEntity = IpApplication.getInstance().getModule(
                            "jia_jpt");
                    if (null != cityModuleEntity) {
                        String moudleKey = cityModuleEntity.getKEY();
                        String moudleUrl = cityModuleEntity.getMOUDLEURL();
                        String moudleName = cityModuleEntity.getVALUE();
                        Intent intent = new Intent(fragment.getActivity(),
                                MoudleWebActivity.class);
                        intent.putExtra("url", moudleUrl);
                        intent.putExtra("title", moudleName);
                        intent.putExtra("key", moudleKey);
                        fragment.startActivity(intent);

                        fragment.logUse(moudleKey);
                    }
                    break;
                case R.id.newmy_sesamelayout:
                    // With no network, only a long toast is shown. Otherwise the web view opens
                    // with fragment.sesameMessage as its URL.
                    if (!NetworkUtils
                            .isNetworkAvailable(fragment.activity)) {
                        Toast.makeText(fragment.activity,
                                "网络无法连接，请检查网络！",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Intent intenta = new Intent(fragment.activity,
                                WebViewLoadActivity.class);
                        intenta.putExtra("WEBVIEW_TITLE", "芝麻信用分");
                        // sesameMessage is read at tap time, so the URL is whatever the fragment
                        // holds at that moment.
                        intenta.putExtra("WEBVIEW_URL", fragment.sesameMessage);
                        fragment.startActivity(intenta);
                    }
                    break;

                case R.id.newmy_mobilelayout:
                    // Same lookup-and-open steps as the government service row, keyed by "wosjzd".
                    cityModuleEntity = IpApplication.getInstance().getModule(
                            "wosjzd");
                    if (null != cityModuleEntity) {
                        String moudleKey = cityModuleEntity.getKEY();
                        String moudleUrl = cityModuleEntity.getMOUDLEURL();
                        String moudleName = cityModuleEntity.getVALUE();
                        Intent intent = new Intent(fragment.getActivity(),
                                MoudleWebActivity.class);
                        intent.putExtra("url", moudleUrl);
                        intent.putExtra("title", moudleName);
                        intent.putExtra("key", moudleKey);
                        fragment.startActivity(intent);

                        fragment.logUse(moudleKey);
                    }
                    break;
                case R.id.newmy_healthlayout:
                    // Same lookup-and-open steps as the government service row, keyed by "jiajk".
                    cityModuleEntity = IpApplication.getInstance().getModule(
                            "jiajk");
                    if (null != cityModuleEntity) {
                        String moudleKey = cityModuleEntity.getKEY();
                        String moudleUrl = cityModuleEntity.getMOUDLEURL();
                        String moudleName = cityModuleEntity.getVALUE();
                        Intent intent = new Intent(fragment.getActivity(),
                                MoudleWebActivity.class);
                        intent.putExtra("url", moudleUrl);
                        intent.putExtra("title", moudleName);
                        intent.putExtra("key", moudleKey);
                        fragment.startActivity(intent);

                        fragment.logUse(moudleKey);
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions are only printed, so the handler keeps working for the next tap.
            e.printStackTrace();
        }
    }
}
