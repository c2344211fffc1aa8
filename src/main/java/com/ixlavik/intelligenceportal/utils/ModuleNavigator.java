/*
 * Maps a module id string to the screen, web page, plugin or network request that opens that
 * feature, working against one host activity. openModule is the entry point: it checks module
 * access, logs use, may redirect to a guardianship help screen, opens type-2 modules as web pages,
 * and otherwise dispatches on the id. Some ids only send an encrypted request tagged 2904, 2915 or
 * 2917, and handleResult later turns a reply with that tag into navigation. openModule stores
 * moduleId, the handler and the listener in fields, and handleResult reads moduleId for the 2915
 * reply. requestVerify registers verifyHandler with the application before starting verification.
 */
package com.ixlavik.intelligenceportal.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.CityPublicBikeActivity;
import com.ixlavik.intelligenceportal.activity.city.EmergencyTreatmentActivity;
import com.ixlavik.intelligenceportal.activity.city.IdQueryActivity;
import com.ixlavik.intelligenceportal.activity.city.NJZXWebActivity;
import com.ixlavik.intelligenceportal.activity.city.QuerySameNameActivity;
import com.ixlavik.intelligenceportal.activity.city.blood.BloodRecordMainActivity;
import com.ixlavik.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.ixlavik.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.ixlavik.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.ixlavik.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.ixlavik.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricListActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasListActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterListActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.ixlavik.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.ixlavik.intelligenceportal.activity.my.license.LicenseListActivity;
import com.ixlavik.intelligenceportal.activity.my.mobile.MobileBillActivity;
import com.ixlavik.intelligenceportal.activity.my.social.SocialMain;
import com.ixlavik.intelligenceportal.activity.my.traffic.CarAddActivity;
import com.ixlavik.intelligenceportal.activity.my.traffic.CarInfoActivity;
import com.ixlavik.intelligenceportal.activity.my.traffic.CarListActivity;
import com.ixlavik.intelligenceportal.activity.my.wallet.MyWalletActivity;
import com.ixlavik.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.PronunciationActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.WebActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.ixlavik.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.ixlavik.intelligenceportal.components.UnCompletedDialog;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerMain;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfo;
import com.ixlavik.intelligenceportal.model.my.main.GasListMain;
import com.ixlavik.intelligenceportal.model.my.main.MeNewEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_demo.TransitActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.zxing.client.android.CaptureActivity;
import com.ixlavik.zxing.client.android.R;
import com.galnovik.android.melridex.activity.EntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 根据模块ID跳转到对应的功能页面
@SuppressWarnings("unchecked")
public final class ModuleNavigator {

    /**
     * Registers verifyHandler with the application first, so it is in place before verification
     * starts. It then records the apply title under count, where a repeated count overwrites the
     * earlier title, and starts verification with the same arguments.
     */
    public final void requestVerify(final BaseActivity activity, final boolean autofill, final String apply, final int count) {
        IpApplication.getInstance().setVerifyHandler(verifyHandler);
        requestTitles.put(count, apply);
        VerifyLauncher.create(activity).startVerifyWithId(autofill, apply, count);
    }

    /**
     * Private, so instances come only from create; the HTTP client is built from the activity's
     * application context and wired to netHandler for its replies.
     */
    private ModuleNavigator(final BaseActivity activity) {
        this.activity = activity;
        this.netClient = new HttpRequestManager(activity.getApplicationContext(), this.netHandler, activity);
    }

    /**
     * Turns a reply into navigation only when verified is true; otherwise it does nothing. The tag
     * picks the branch, and the result is cast to the model type that branch expects.
     */
    protected final void handleResult(final int tag, final Object result, boolean verified) {
    	if(verified){
    		switch (tag) {
            case 509:
                if (result != null) {
                    // Kept in a field, so the last water reply stays on the navigator after
                    // navigation.
                    waterAccounts = (WaterAccountList) result;
                    if (waterAccounts != null && waterAccounts.getDetails() != null) {
                        // 调跳转
                        if (waterAccounts.getDetails().size() > 1) {
                            Intent i = new Intent(activity, NewWaterListActivity.class);
                            i.putExtra("familyid", waterAccounts.getFamilyId());
                            activity.startActivity(i);

                        } else if (waterAccounts.getDetails().size() == 1) {

                            WaterInfo winfo = waterAccounts.getDetails().get(0);
                            Intent i = new Intent(activity, NewWaterActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            i.putExtra("familyid", waterAccounts.getFamilyId());
							i.putExtra("info", winfo);
							activity.startActivity(i);
						} else {
							Intent i = new Intent(activity, NewWaterBindActivity.class);
							i.putExtra("familyid", waterAccounts.getFamilyId());

							activity.startActivity(i);
						}
					}
				}
				break;
			case 2927:
				// 跳转
				PowerMain powerMain = (PowerMain) result;
				if (powerMain != null) {
					// Picks the electricity screen by total count: 0 opens binding, 1 opens the
					// single account keyed by its zhh, and any other value, such as 4, opens the
					// list.
					int totalCount = powerMain.getTotalCount();
					if (totalCount == 0) {
						// 绑定电费
						Intent i = new Intent(activity,
								ElectricBindActivity.class);
						activity.startActivity(i);
					} else if (totalCount == 1) {
						// 电费信息
						Intent i = new Intent(activity, ElectricActivity.class);
						i.putExtra("zhh", powerMain.getZhh());
						activity.startActivity(i);
					} else {
						Intent i = new Intent(activity,
								ElectricListActivity.class);
						activity.startActivity(i);
					}

				}
				break;
			case 2943:
				// 跳转
				if (result != null) {
					// Kept in a field like waterAccounts; a non-empty fee list opens the gas list,
					// an empty one opens binding, and both pass the family id.
					gasList = (GasListMain) result;
					if (gasList != null && gasList.getGasFeeList() != null) {

						if (gasList.getGasFeeList().size() > 0) {
							Intent i = new Intent(activity,
									NewGasListActivity.class);
							i.putExtra("familyid", gasList.getFamilyId());
							activity.startActivity(i);

						} else {
							Intent i = new Intent(activity, NewGasBindActivity.class);
							i.putExtra("familyid", gasList.getFamilyId());
							activity.startActivity(i);

						}

					}

				}

				break;

			case 2904:
				// optString yields an empty string for a missing key, so a reply without isBind is
				// not "2" and goes to SocialMain with an empty bind flag.
				JSONObject obj = (JSONObject) result;
				String isBind = obj.optString("isBind");
				String accountId = obj.optString("accountId");

				// An isBind of "2" only shows a long toast saying social insurance is not bound;
				// every other value opens the social insurance screen with the account id and the
				// flag.
				if ("2".equals(isBind)) {
					Toast.makeText(activity, "社保暂未绑定 ！", Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(activity, SocialMain.class);
					i.putExtra("accountId", accountId);
					i.putExtra("socialBind", isBind);
					activity.startActivity(i);
				}

				break;
			case 2915:
				if (result != null) {

					MeNewEntity vehicle = (MeNewEntity) result;

					try {
						vehicle.getHomes().get(0);
					} catch (Exception e) {

						e.printStackTrace();
					}

					// The branch depends on the moduleId field set by the latest openModule call,
					// not on the request, so opening another module before this reply arrives
					// changes which screen is shown.
					if ("woclwz".equals(moduleId)) {
						// A non-empty car count opens the car list after resetting
						// CarInfoActivity.isOpened; an empty string opens the add-car screen.
						if (!"".equals(vehicle.getCount().getCount())) {

							CarInfoActivity.isOpened = false;
                            Intent in = new Intent(activity, CarListActivity.class);
                            activity.startActivity(in);
                        } else {
                            Intent in = new Intent(activity, CarAddActivity.class);
                            activity.startActivity(in);
                        }

                    } else if ("wojzcx".equals(moduleId)) {
                        // Both outcomes open the licence list; an empty integration value adds
                        // nodata "1" so that screen knows there is nothing to show.
                        if (!"".equals(vehicle.getDlicense().getIntegration())) {

							Intent i = new Intent(activity, LicenseListActivity.class);
							activity.startActivity(i);

						} else {
							Intent i = new Intent(activity, LicenseListActivity.class);
							i.putExtra("nodata", "1");
							activity.startActivity(i);
						}
					} else if ("jiajk".equals(moduleId)) {
						// Opens the module's configured URL in the module web screen, passing its
						// key and title, the same way openHtmlModule does; an unknown module opens
						// nothing.
						CityModuleEntity module = IpApplication.getInstance().getModule(moduleId);
						if (module != null) {
							String key = module.getKEY();
							String moudleurl = module.getMOUDLEURL();
							String title = module.getVALUE();
							Intent i = new Intent(activity, MoudleWebActivity.class);
							i.putExtra("url", moudleurl);
							i.putExtra("title", title);
							i.putExtra("key", key);
							activity.startActivity(i);
						}
					}
				}

				break;
			// 月账单

			case 2917:
				// The mobile bill opens whenever a verified 2917 reply arrives, whatever its
				// content.
				Intent intent = new Intent(activity, MobileBillActivity.class);
				activity.startActivity(intent);
				break;
			}
    	}
    }

    @SuppressWarnings("unused")
	private final boolean ready = true;



    /**
     * Returns true only after it has opened the help screen. A real-name state of "0" skips the
     * check at once. Otherwise the module must exist, be marked as needing a guard and have a
     * non-empty module id. The local moduleId shadows the field, which this method leaves
     * unchanged.
     */
    private boolean showGuardIfNeeded(String item) {
        boolean result = false;

        if (IpApplication.getInstance().getRealNameState().equals("0")) { // 已实名
            return false;
        }

        CityModuleEntity cityModuleEntity = null;
        String moduleId = "";
        String title = "";
        cityModuleEntity = IpApplication.getInstance().getModule(item);
        if (cityModuleEntity != null) {
            if (cityModuleEntity.isNeedGuard()) {
                moduleId = cityModuleEntity.getMODULEID();
                title = cityModuleEntity.getVALUE();
            }
        }

        // An unknown module, or one that needs no guard, leaves moduleId at "", so no redirect
        // happens and the caller continues.
        if (!moduleId.equals("")) { // 需要有监护
            Intent i = new Intent(activity, HelpActivity.class);
            i.putExtra("moduleid", moduleId);
            i.putExtra("title", title);
            activity.startActivity(i);

            result = true;
        }

        return result;
    }

    /**
     * Each call builds a new navigator bound to the given activity and stores it in the static
     * instance.
     */
    public static ModuleNavigator create(BaseActivity activity) {
        return instance = new ModuleNavigator(activity);
    }

    private static ModuleNavigator instance = null;
    /**
     * Host activity used as the context for every Intent, toast, preference and log call.
     */
    BaseActivity activity;

    /**
     * Sends the tagged encrypted requests whose replies handleResult turns into navigation.
     */
    private final HttpRequestManager netClient;
    /**
     * Handler given to netClient for network replies; ResponseHandler is built around this
     * navigator.
     */
    @SuppressLint("HandlerLeak")
    private final Handler netHandler = new ResponseHandler(this);

    /**
     * Titles recorded by requestVerify, keyed by the count passed with them.
     */
    Map<Integer, String> requestTitles = new HashMap<Integer, String>();
    /**
     * Registered with the application by requestVerify, so verification results reach this
     * navigator.
     */
    private Handler verifyHandler = new GridHandler(this);
    private PronunciationActivity.onPronunciationFragmentListener fragmentListener;
    /**
     * Module of the latest openModule call; handleResult reads it for the 2915 reply.
     */
    private String moduleId;
    private Handler callbackHandler;
    private GasListMain gasList;
    private WaterAccountList waterAccounts;
    /**
     * Parameter of the latest openModule call, stored only after the access, guard and web-module
     * checks have passed.
     */
    String pendingParam;

    @SuppressWarnings("deprecation")
    public final boolean openModule(final String _moduleId, Handler handler, final String param,
                              PronunciationActivity.onPronunciationFragmentListener f) {
    	
        // These fields are set before any check, so even a call rejected for access replaces the
        // previous module id, handler and listener.
        fragmentListener = f;
        this.moduleId = _moduleId;
        callbackHandler = handler;
        // Without access the method still returns true, so callers treat the id as handled even
        // though nothing opens.
        if(!ModuleSwitcher.getInstance().isModuleKey(moduleId)){
        	
        	System.out.println("----没有模块访问权限-----"+moduleId);
        	return true;
        }

        activity.logUse(moduleId);
        // The generic guard runs for every id before dispatch. A guarded module returns true here
        // after the help screen opens.
        if (showGuardIfNeeded(moduleId)) {
            return true;
        }

        System.out.println("----opemHtmlModule------" + moduleId);
        // A module from the synced module map opens as a web page when the string form of its type
        // is "2". For such a module the id chains below are never reached.
        if (SyncManager.getInstance().getModuleState().getModuleMap().containsKey(moduleId)) {
            CityModuleEntity entity = SyncManager.getInstance().getModuleState()
                    .getModuleMap().get(moduleId);
            // 类型为2的模块以网页方式打开
            if ("2".equals("" + entity.getMOUDLETYPE())) {
                String moudleurl = entity.getMOUDLEURL();
                String key = entity.getKEY();
                String title = entity.getVALUE();
                Intent i = new Intent(activity, MoudleWebActivity.class);
                i.putExtra("url", moudleurl);
                i.putExtra("title", title);
                i.putExtra("key", key);
                activity.startActivity(i);
                return true;
            }
        }

        // The returned flag means the id was recognised: true after a handled branch, including
        // the empty branches below, and false only for unsupported ids and a few ids that return
        // false directly.
        pendingParam = param;
        // "login" and "logout" share this branch. It clears the verify token, closes the current
        // activity, sets the loginout flag, stops the XMPP service and closes other activities
        // except the login one. It then blanks the stored credentials, opens the login screen and
        // resets the user id, the real-name state to "2" and the role auth.
        if ("login".equals(moduleId)|| "logout".equals(moduleId)) {
            RecordManager.getInstance(activity).addLogin("logout", "退出");
            IpApplication.getInstance().setSPData("verifyToken",
                    "");
            UserPrefs.testEnabled = false;
            activity.logUse("logout");
            activity.finish();
            // Two separate commits are used: the loginout flag is written first, and the
            // credential fields are blanked later after the service stop and activity cleanup.
            SharedPreferences preferences= activity. getSharedPreferences("spName",  activity. MODE_PRIVATE);
            preferences.edit(). putInt("loginout", 1).commit();
            IpApplication.getInstance().stopXmppService();
            final LoginActivity la = LoginActivity.getInstance();
            IpApplication.getInstance().killOtherActivities(la);
            SharedPreferences.Editor editor = preferences.edit();
			editor.putString(ServerConfig.KEY_LOGIN_NAME, "");
			editor.putString("password", "");
			editor.putString(ServerConfig.KEY1, "");
			editor.putString(ServerConfig.KEY2, "");
			editor.putString(ServerConfig.KEY3, "");
			editor.commit();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            IpApplication.getInstance().setUserId("");
            IpApplication.getInstance().setRealNameState("2");
            IpApplication.getInstance().setIsRoleAuth("");
        } else if ("regist".equals(moduleId)) {
            // Marks the user as not logged in before showing the registration type screen.
            UserPrefs p = UserPrefs.getInstance(activity);
            p.loggedIn = false;

            Intent i = new Intent(activity, RegisterTypeNewActivity.class);
            activity.startActivity(i);
        } else if ("setting".equals(moduleId)) {
            // 设置中心
            Intent i = new Intent(activity, SettingMainActivity.class);
            activity.startActivity(i);
        } else if ("myfamily".equals(moduleId)) {
            // Both home channels set the voice player text to the module id and bring the existing
            // main screen forward rather than stacking a new one.
            VoicePlayer2.getInstance().setCurrentText(moduleId);
            Intent i = new Intent(activity, NewMainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(i);
        } else if ("citychannel".equals(moduleId)) {
            VoicePlayer2.getInstance().setCurrentText(moduleId);
            Intent i = new Intent(activity, NewMainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(i);
        } else if ("wogjj".equals(moduleId)) {
            // 实名
            if (showGuardIfNeeded(moduleId)) {
                return true;
            }
            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId, "", "");
            // Both branches open the fund screen; an empty cached fund balance adds nodata "1".
            if (!IpApplication.getInstance().getFundBalance().equals("")) {

                Intent i = new Intent(activity, NewFundMainActivity.class);
                activity.startActivity(i);

            } else {
                Intent i = new Intent(activity, NewFundMainActivity.class);
                i.putExtra("nodata", "1");
                activity.startActivity(i);
            }

        } else if ("wojzcx".equals(moduleId)) {
            // 实名
            if (showGuardIfNeeded(moduleId)) {
                return true;
            }
            // the reply (2915) opens the licence list
            netClient.sendEncryptedRequest(2915, new HashMap<String, String>());

        } else if ("woclwz".equals(moduleId)) {
            if (showGuardIfNeeded(moduleId)) {
                return true;
            }
            // the reply (2915) opens the car list, or adding a car when none is bound
            netClient.sendEncryptedRequest(2915, new HashMap<String, String>());

        } else if ("wosjzd".equals(moduleId)) {
            // the reply (2917) opens the mobile bill
            netClient.sendEncryptedRequest(2917, new HashMap<String, String>());

        } else if ("wosbcx".equals(moduleId)) {
            // 实名
            if (showGuardIfNeeded(moduleId)) {
                return true;
            }
            // the reply (2904) opens the social insurance of the bound account
            Map<String, String> params = new HashMap<String, String>();
            // The user's id number is the only parameter the social insurance query sends.
            params.put("idNumber", IpApplication.getInstance().getIdNumber());
            netClient.sendEncryptedRequest(2904, params);

        } else if ("wosmrl".equals(moduleId)) {
            // 实名
            if (showGuardIfNeeded(moduleId)) {
                return true;
            }
            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");

            Intent i = new Intent(activity, CalendarActivity.class);
            activity.startActivity(i);

        } else if ("wosmyx".equals(moduleId)) {
            // 实名
            if (showGuardIfNeeded(moduleId)) {
                return true;
            }
            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");

            // The entry screen receives the user id, device id, real-name state, session token,
            // session random and stored verify token as extras.
            Intent i = new Intent(activity, EntryActivity.class);
            IpApplication application = (IpApplication) activity.getApplication();
            i.putExtra("userid", application.getUserId_2());
            i.putExtra("deviceid", application.getDeviceId_2());
            i.putExtra("userType", application.getRealNameState());

            i.putExtra("sessionToken", application.getSessionToken());
            i.putExtra("sessionRandom", application.getSessionRandom());
            i.putExtra("token", IpApplication.getInstance().getSPData(
                    "verifyToken"));
            activity.startActivity(i);

        } else if ("jiasfcx".equals(moduleId)) {
            // 实名
            if (showGuardIfNeeded(moduleId)) {
                return true;
            }
            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");

            Intent i = new Intent(activity, TransitActivity.class);
            // Three modules share TransitActivity, and the Identifying extra ("sf", "df" or "rq")
            // selects which fee query it shows.
            i.putExtra("Identifying", "sf");
            activity.startActivity(i);

        } else if ("jiadfcx".equals(moduleId)) {
            // Unlike its neighbours this id has no guard call; a user without real-name state "0"
            // gets no screen, yet the method still returns true.
            if (IpApplication.getInstance().getRealNameState().equals("0")) { // 已实名
                RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId, "", "");
                Intent i = new Intent(activity, TransitActivity.class);
                i.putExtra("Identifying", "df");
                activity.startActivity(i);
            }
        } else if ("jiarqfcx".equals(moduleId)) {
            // 实名
            if (showGuardIfNeeded(moduleId)) {
                return true;
            }
            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId, "", "");

            Intent i = new Intent(activity, TransitActivity.class);
            i.putExtra("Identifying", "rq");
            activity.startActivity(i);

        } else if ("jiaqxz".equals(moduleId)) {

        } else if ("jiasqfw".equals(moduleId)) {

        } else if ("jiaykq".equals(moduleId)) {

        } else if ("jiaznjj".equals(moduleId)) {

        } else if ("jiajk".equals(moduleId)) {
            if (showGuardIfNeeded(moduleId)) {
                return true;
            }
        } else if ("cstq".equals(moduleId)) {

        } else if ("cs3ddh".equals(moduleId)) { // 3d地图

            PluginLauncher pluginLauncher = new PluginLauncher(activity);
            // cs3ddh and cs_rbh load the same plugin with identical arguments.
            pluginLauncher.loadPlugin(pluginLauncher, activity, activity
                    .getSupportFragmentManager(), "Portal3dNav_Apkplug", "pd",
                    "com.softwareexpo3d", "com.softwareexpo3d");

        } else if ("cshbcx".equals(moduleId)) { // 航班查询
            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");
            Intent i = new Intent(activity, FlightMainActivity.class);
            activity.startActivity(i);
        } else if ("cshc".equals(moduleId)) {

        } else if ("csxqcx".equals(moduleId)) {

        } else if ("csdt".equals(moduleId)) {

        } else if ("cszxc".equals(moduleId)) {
            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");
            Intent i = new Intent(activity, CityPublicBikeActivity.class);
            activity.startActivity(i);
        } else if ("csbmrx".equals(moduleId)) {

        } else if ("csbmts".equals(moduleId)) {

        } else if ("csrdgz".equals(moduleId)) {

        } else if ("cstmcx".equals(moduleId)) { // 同名查询
            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");
            Intent i = new Intent(activity, QuerySameNameActivity.class);
            activity.startActivity(i);
        } else if ("csxxue".equals(moduleId)) {

            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");

            Intent i = new Intent(activity, BloodRecordMainActivity.class);
            activity.startActivity(i);
        } else if ("cssslk".equals(moduleId)) {

            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");

            // Starts an activity by class name inside this application's package, passing the user
            // id and stored verify token.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity,
                    "com.dalravia.fangxun.MainActivity"));
            intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
            intent.putExtra("token", IpApplication.getInstance().getSPData(
                    "verifyToken"));
            activity.startActivity(intent);
        } else if ("cs_gjcx".equals(moduleId)) {

            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, "com.dorvilix.traffic.app.activity.TrafficSearchActivity"));
            intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
            intent.putExtra("userName", IpApplication.getInstance().getUserName());
            intent.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
            intent.putExtra("token", IpApplication.getInstance().getSPData(
                    "verifyToken"));
            activity.startActivity(intent);
            
            // Verification for this module starts right after the external search screen is
            // launched.
            VerifyLauncher v= VerifyLauncher.create(activity);
            v.startVerify(moduleId);

        } else if ("cs_rbh".equals(moduleId)) {

            PluginLauncher pluginLauncher = new PluginLauncher(activity);
            pluginLauncher.loadPlugin(pluginLauncher, activity, activity
                    .getSupportFragmentManager(), "Portal3dNav_Apkplug", "pd",
                    "com.softwareexpo3d", "com.softwareexpo3d");
        } else if ("cs120".equals(moduleId)) {

            Intent i = new Intent(activity, EmergencyTreatmentActivity.class);
            activity.startActivity(i);
        } else if ("csxjbg".equals(moduleId)) {

            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");

            // The first visit finds isNext empty, stores "0" and shows the tip screen. A stored
            // "0" also shows the tip, and any other stored value goes straight to the report
            // screen.
            String isNext = (String) SettingsPrefs.getSetting(activity,
                    "String", "isNext");

            if(TextUtils.isEmpty(isNext)){
                SettingsPrefs.putSetting(activity, "isNext", "0");
                Intent intent = new Intent(activity, DocReportTipActivity.class);
                activity.startActivity(intent);
            }else{
                if("0".equals(isNext)){
                    Intent i = new Intent(activity, DocReportTipActivity.class);
                    activity.startActivity(i);
                }else{
                    Intent i = new Intent(activity, DocReportMainActivity.class);
                    activity.startActivity(i);
                }
            }

        } else if ("csyxgh".equals(moduleId) || "yyghnew".equals(moduleId)) { // 预约挂号

            // Both ids record use under "csyxgh". A real-named user with config is_yygh_ok set to
            // "1" and an alert text gets the confirmation screen with that text; any other config
            // opens the waiting screen.
            if (IpApplication.getInstance().getRealNameState().equals("0")) { // 已实名
                RecordManager.getInstance(activity).addModuleInOrOut(true, "csyxgh",
                        "", "");

                if (IpApplication.configMap
                        .containsKey("is_yygh_ok")
                        && "1".equals(IpApplication.configMap
                        .get("is_yygh_ok")
                        .getValue())) {
                    if (IpApplication.configMap
                            .containsKey("yygh_alert_content")) {
                        String alertmsg = IpApplication.configMap
                                .get("yygh_alert_content")
                                .getValue();
                        Intent i = new Intent(activity,
                                ReservationConfirmActivity.class);
                        i.putExtra("alertmsg", alertmsg);
                        activity.startActivity(i);
                    } else {
                        Intent intent = new Intent(activity,
                                ReservationWaitingActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity,
                            ReservationWaitingActivity.class);
                    activity.startActivity(intent);
                }

            } else {
                // Users without real-name state "0" get the help screen with the fixed module id
                // "28". The title comes from the yyghnew module when it is known and falls back to
                // the booking label otherwise.
                Intent i = new Intent(activity, HelpActivity.class);
                String title = IpApplication.moduleMap
                        .containsKey("yyghnew") ? IpApplication.moduleMap
                        .get("yyghnew")
                        .getVALUE()
                        : "预约挂号";
                i.putExtra("moduleid", "28");
                i.putExtra("title", title);
                activity.startActivity(i);

            }

        } else if ("csnysty".equals(moduleId)) {

        } else if ("csybyp".equals(moduleId)) {
            RecordManager.getInstance(activity).addModuleInOrOut(true, moduleId,
                    "", "");
            Intent i = new Intent(activity, MedicineMainActivity.class);
            activity.startActivity(i);
        } else if ("csyg".equals(moduleId)) {
            // This branch only warns with a toast when the user is not real-named; a real-named
            // user gets no screen.
            if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
                Toast.makeText(activity, "请先登录或者注册",
                        Toast.LENGTH_LONG).show();
            }
        } else if ("gjshao".equals(moduleId)) {
            RecordManager.getInstance(activity)
                    .addModuleInOrOut(true, moduleId,
                            "", "");
            // Flagged before the scanner opens, because the camera screen sends the user away from
            // the app. Request code 0 delivers the scan result to the host activity's
            // onActivityResult.
            UserPrefs.leavingForOtherApp = true;

            Intent openCameraIntent = new Intent(activity,
                    CaptureActivity.class);

            openCameraIntent.putExtra("title", "扫一扫");
            openCameraIntent.putExtra("description",
                    "将二维码放框内，即可自动扫描");
            openCameraIntent.putExtra("textcolor", activity
                    .getResources().getColor(R.color.color_new_tool));

            activity.startActivityForResult(openCameraIntent,
                    0);
            activity.logUse(moduleId);
        } else if ("gjpai".equals(moduleId)) {
            final String mmoduleId = "拍一拍";
            // This module only shows a dialog naming the feature, with the module name passed as
            // its argument.
            UnCompletedDialog.newInstance(mmoduleId).show(activity
                    .getSupportFragmentManager(),
                    "UnCompletedDialog");
        } else if ("gjsha".equals(moduleId)) {
            RecordManager.getInstance(activity)
                    .addModuleInOrOut(true, moduleId, "", "");
            Intent intent = new Intent(activity, SwipeMainActivity.class);
            activity.startActivity(intent);
            activity.logUse(moduleId);
        } else if ("cssfzcx".equals(moduleId)) {
            RecordManager.getInstance(activity)
                    .addModuleInOrOut(true, moduleId,
                            "", "");
            Intent i = new Intent(activity, IdQueryActivity.class);
            activity.startActivity(i);
        } else if ("csiytx".equals(moduleId)) {
            PluginLauncher pluginLauncher = new PluginLauncher(activity);
            pluginLauncher.loadPlugin(pluginLauncher, activity, activity
                    .getSupportFragmentManager(), "NJL", "njl", "com.jshx.mynj",
                    "com.jshx.mynj");
        } else if ("yoggtjz".equals(moduleId)) {
        } else if ("yogjpb".equals(moduleId)) {
            Intent i = new Intent(activity, WebActivity.class);
            String url = "";
            // Each of these web modules reads its URL from configMap and passes an empty URL when
            // the key is missing, for example when jpburl is absent.
            if (IpApplication.getInstance().configMap
                    .containsKey("jpburl")) {
                url = IpApplication.getInstance().configMap
                        .get("jpburl").getValue();
            }
            i.putExtra("url", url);
            i.putExtra("title", "奖牌榜");
            activity.startActivity(i);
        } else if ("yogjsrc".equals(moduleId)) {
            Intent i = new Intent(activity, WebActivity.class);
            String url = "";
            if (IpApplication.getInstance().configMap
                    .containsKey("jsrcurl")) {
                url = IpApplication.getInstance().configMap
                        .get("jsrcurl").getValue();
            }
            i.putExtra("url", url);
            i.putExtra("title", "竞赛日程");
            activity.startActivity(i);
        } else if ("yogmocxx".equals(moduleId)) {
            Intent i = new Intent(activity, WebActivity.class);
            String url = "";
            if (IpApplication.getInstance().configMap
                    .containsKey("mocxxurl")) {
                url = IpApplication.getInstance().configMap
                        .get("mocxxurl").getValue();
            }
            i.putExtra("url", url);
            i.putExtra("title", "保障信息");
            activity.startActivity(i);
        } else if ("yogqacxx".equals(moduleId)) {
            // yogqacxx and yogwhhd return false, so callers see them as not handled here.
            return false;
        } else if ("yogqagw".equals(moduleId)) {
            PluginLauncher pluginLauncher = new PluginLauncher(activity);
            pluginLauncher.startPluginActivity(pluginLauncher, activity, activity
                    .getSupportFragmentManager(), "YOGProj",
                    "com.gfound.oyplatform.app.ProjOnline",
                    "com.gfound.oyplatform.app");
        } else if ("yogqasx".equals(moduleId)) {
            // A real-name state of "2", which logout sets, only shows a short login prompt; any
            // other state starts the plugin activity.
            if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                Toast.makeText(activity, "请先登录或者注册",
                        Toast.LENGTH_SHORT).show();
            } else {
                PluginLauncher pluginLauncher = new PluginLauncher(activity);
                pluginLauncher.startPluginActivity(pluginLauncher, activity, activity
                        .getSupportFragmentManager(), "Bodybuilding",
                        "com.ixlavik.bodybuilding.activity.login.IntentActivity",
                        "com.ixlavik.bodybuilding");

            }
        } else if ("yogwhhd".equals(moduleId)) {
            return false;
        } else if ("yogcgjk".equals(moduleId)) {
            PluginLauncher pluginLauncher = new PluginLauncher(activity);
            RecordManager.getInstance(activity).addModuleInOrOut(true,
                    moduleId, "", "");
            // State "2" goes to the help screen with fixed module id "48" and the module's title
            // or a fallback label; other states load the monitoring plugin from the default
            // package.
            if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                Intent i = new Intent(activity, HelpActivity.class);
                String title = IpApplication.moduleMap
                        .containsKey("yogcgjk") ? IpApplication.moduleMap
                        .get("yogcgjk")
                        .getVALUE()
                        : "主干道监控";
                i.putExtra("moduleid", "48");
                i.putExtra("title", title);
                activity.startActivity(i);
            } else {
                pluginLauncher.loadPlugin(pluginLauncher, activity, activity
                        .getSupportFragmentManager(), "SiteMonitor", "sm",
                        "com.cstor.test.MainActivity",
                        PluginLauncher.defaultPackage);
            }
        } else if ("csgynj".equals(moduleId)) {
            RecordManager.getInstance(activity)
                    .addModuleInOrOut(true, moduleId,
                            "", "");
            Intent i = new Intent(activity, GynjTabActivity.class);
            activity.startActivity(i);
        } else if ("csbmtsweb".equals(moduleId)) {
            RecordManager.getInstance(activity)
                    .addModuleInOrOut(true, moduleId,
                            "", "");
            Intent i = new Intent(activity, NJZXWebActivity.class);
            String url = "";
            // The URL comes from the bmts_url config entry, or is empty when that entry is
            // missing.
            if (IpApplication.getInstance().configMap
                    .containsKey("bmts_url")) {
                url = IpApplication.getInstance().configMap
                        .get("bmts_url").getValue();
            }
            i.putExtra("url", url);
            i.putExtra("title", "南京资讯");
            activity.startActivity(i);
        }
        // 防汛登陆
        else if ("cs_flood".equals(moduleId)) {

            RecordManager.getInstance(activity).addModuleInOrOut(true,
                    moduleId, "", "");

            Intent intent = new Intent();
            // Opens the login screen of the same external module as cssslk, with the same user id
            // and token extras, and then logs use under cs_flood.
            intent.setComponent(new ComponentName(activity,
                    "com.dalravia.fangxun.FangxunLoginActivity"));
            intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
            intent.putExtra("token", IpApplication.getInstance().getSPData(
                    "verifyToken"));
            activity.startActivity(intent);
            activity.logUse("cs_flood");
        }
        else if ("cs_etyy".equals(moduleId)) {
            RecordManager.getInstance(activity).addModuleInOrOut(true,
                    moduleId, "", "");
            // These two plugins open through static PluginLauncher helpers instead of a launcher
            // instance.
            PluginLauncher.openEtyyPlugin(activity);
            activity.logUse("cs_etyy");
        }
        else if ("cs_gzq".equals(moduleId)) {
            RecordManager.getInstance(activity).addModuleInOrOut(true,
                    moduleId, "", "");
            PluginLauncher.openGzqPlugin(activity);
            activity.logUse("cs_gzq");
        }else if("wowallet".equals(moduleId)){
            //我的钱包
            RecordManager.getInstance(activity).addModuleInOrOut(true,
                    moduleId, "", "");
            activity.startActivity(new Intent(activity,MyWalletActivity.class));
            activity.logUse("wowallet");
        }
        else {
            // Unknown ids are printed and reported as unhandled by returning false.
            System.out.println("-unsupported-moduleid-->>-" + moduleId);
            return false;
        }
        return true;
    }

    /**
     * Opens a module's configured URL in the module web screen and logs use under the module key,
     * skipping the access and guard checks that openModule applies; an unknown id does nothing.
     */
    public final void openHtmlModule(final String modId) {

        CityModuleEntity module = IpApplication.getInstance().getModule(modId);
        if (module != null) {
            String key = module.getKEY();
            String moudleurl = module.getMOUDLEURL();
            String title = module.getVALUE();
            Intent i = new Intent(activity, MoudleWebActivity.class);
            i.putExtra("url", moudleurl);
            i.putExtra("title", title);
            i.putExtra("key", key);
            activity.startActivity(i);
            activity.logUse(key);
        }
    }
}
