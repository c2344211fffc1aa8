package com.ixlavik.intelligenceportal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.ixlavik.intelligenceportal.model.city.config.Config;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.city.plug.PluginBean;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.services.MainReceivers;
import com.ixlavik.intelligenceportal.utils.AppStateNotifier;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 应用: 当前用户的会话信息、全局的配置与栏目、打开的界面列表
 */
public class IpApplication extends Application {

	public static final String TokenStatus_YES = "1";
	public static final String TokenStatus_NO = "0";

	private static IpApplication instance;

	/** 配置(请求308) */
	public static Map<String, Config> configMap = new HashMap<String, Config>();
	/** 栏目(请求2623) */
	public static Map<String, CityModuleEntity> moduleMap = new HashMap<String, CityModuleEntity>();
	public static List<CityModuleEntity> moduleList = new ArrayList<CityModuleEntity>();
	/** 已安装的插件 */
	public static List<PluginBean> plugins = new ArrayList<PluginBean>();
	public static PackageManager pm;

	public static int versionCode;
	public static double serverVersionCode;
	public static boolean isRegister;
	/** 离开应用后又回到前台 */
	public static boolean isBack;
	public static String MY_NICKNAME = "";

	private final List<Activity> activityList = new LinkedList<Activity>();
	private AppStateNotifier stateNotifier;

	private String userId = "";
	private String realNameState = "2";
	private String telPhone = "";
	private String idNumber = "";
	private String userName = "";
	private String sessionLoginName = "";
	private String sessionToken = "";
	private String sessionRandom = "";
	private String isRoleAuth = "";
	private String nfcCardNum = "";
	private String fundBalance = "";
	private String squred = "";
	private String tabId = "";
	private String adModuleKey = "";
	private String isLogin = "";
	private String hasLianTong = "";
	private String curTokenStatus = TokenStatus_NO;
	private String wxPayAppId;
	private Handler wxPayHandler;
	private Handler verifyHandler;
	private boolean verifyShowGrid;
	private boolean unreadCountChanged;
	private int locationSpan;
	private Object newVersionObj;
	private final Map<String, String> unreadCounts = new HashMap<String, String>();
	private final Map<String, List<String>> accounts = new HashMap<String, List<String>>();
	private final Map<String, String> fees = new HashMap<String, String>();
	private final Map<String, String> peccancyTimes = new HashMap<String, String>();
	private final Map<Integer, Map<String, String>> tokenMap = new HashMap<Integer, Map<String, String>>();

	public static IpApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		stateNotifier = new AppStateNotifier(this, new BackFlagCallback(this));
		registerActivityLifecycleCallbacks(stateNotifier);
		CacheManager.initInstace(this);
		PluginLauncher.loadAppList(pm);
		MainReceivers.start(this);
	}

	// ---------------------------------------------------------------- 界面列表

	public final void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public final void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public final List<Activity> getActivityList() {
		return activityList;
	}

	public final Activity findActivity(String className) {
		for (Activity activity : activityList) {
			if (activity.getClass().getName().equals(className)) {
				return activity;
			}
		}
		return null;
	}

	/** 关闭除keep以外的全部界面 */
	public final void killOtherActivities(Activity keep) {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity != keep) {
				activity.finish();
			}
		}
	}

	public final void removeALLActivity() {
		killOtherActivities(null);
	}

	/** 退出: 关闭全部界面 */
	public final void exit() {
		removeALLActivity();
	}

	public final boolean isAppForeGround() {
		return stateNotifier != null && stateNotifier.isForeground();
	}

	// ---------------------------------------------------------------- 推送

	public final void startXmppService() {
		if (isPushEnabled()) {
			JPushInterface.resumePush(this);
		}
	}

	public final void stopXmppService() {
		JPushInterface.stopPush(this);
	}

	public final boolean isPushEnabled() {
		return !"0".equals(SettingsPrefs.getSetting(this, "String", "isMsg"));
	}

	// ---------------------------------------------------------------- 存储

	public final String getSPData(String key) {
		return getSharedPreferences("ipdata", MODE_PRIVATE).getString(key, "");
	}

	public final void setSPData(String key, String value) {
		getSharedPreferences("ipdata", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public final String getPublicSharedPreference(Context context, String key) {
		return context.getSharedPreferences("public_data", MODE_PRIVATE).getString(key, "");
	}

	public final void setPublicSharedPreference(Context context, String key, String value) {
		context.getSharedPreferences("public_data", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// ---------------------------------------------------------------- 设备与版本

	public final String getDeviceId_2() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			SharedPreferences sp = getSharedPreferences("ipdata", MODE_PRIVATE);
			id = sp.getString("deviceId", "");
			if (id.length() == 0) {
				id = UUID.randomUUID().toString();
				sp.edit().putString("deviceId", id).commit();
			}
		}
		return id;
	}

	public final String getDeviceModel() {
		return Build.MODEL;
	}

	public final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public final String getAppVersion() {
		try {
			return pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 高淳版 */
	public final boolean isGaoChun() {
		return getPackageName().endsWith("_gaochun");
	}

	/** 浦口版 */
	public final boolean isPuKou() {
		return getPackageName().endsWith("_pukou");
	}

	/** 单机演示版 */
	public final boolean isSingleDemo() {
		return false;
	}

	public final boolean isShowFloatView() {
		return false;
	}

	/** 主界面底部栏的高度 */
	public final int getMainBottomHeight() {
		return (int) (50 * getResources().getDisplayMetrics().density);
	}

	public final Object getNewVersionObj() {
		return newVersionObj;
	}

	public final void setNewVersionObj(Object newVersionObj) {
		this.newVersionObj = newVersionObj;
	}

	// ---------------------------------------------------------------- 用户

	public final String getUserId_2() {
		return userId;
	}

	public final String getCurrentUserId() {
		return userId;
	}

	public final String fetchUserId() {
		return userId;
	}

	public final String getUserIdStr() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId == null ? "" : userId;
	}

	public final void setUserIdStr(String userId) {
		setUserId(userId);
	}

	public final String getPayUserId() {
		return userId;
	}

	public final String getRealNameState() {
		return realNameState;
	}

	public final void setRealNameState(String realNameState) {
		this.realNameState = realNameState;
	}

	public final String getTelPhone() {
		return telPhone;
	}

	public final void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public final String getIdNumber() {
		return idNumber;
	}

	public final void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setLoginName(String loginName) {
		this.sessionLoginName = loginName;
	}

	public final String getSessionLoginName() {
		return sessionLoginName;
	}

	public final void setSessionLoginName(String sessionLoginName) {
		this.sessionLoginName = sessionLoginName;
	}

	public final String getSessionToken() {
		return sessionToken;
	}

	public final void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public final String getSessionRandom() {
		return sessionRandom;
	}

	public final void setSessionRandom(String sessionRandom) {
		this.sessionRandom = sessionRandom;
	}

	public final String getIsRoleAuth() {
		return isRoleAuth;
	}

	public final void setIsRoleAuth(String isRoleAuth) {
		this.isRoleAuth = isRoleAuth;
	}

	public final void setNFCCardNum(String nfcCardNum) {
		this.nfcCardNum = nfcCardNum;
	}

	public final String getSqured() {
		return squred;
	}

	public final void setSqured(String squred) {
		this.squred = squred;
	}

	public final String getISLogin() {
		return isLogin;
	}

	public final void setISLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public final String getHasLianTong() {
		return hasLianTong;
	}

	public final void setHasLianTong(String hasLianTong) {
		this.hasLianTong = hasLianTong;
	}

	public final String getCurTokenStatus() {
		return curTokenStatus;
	}

	public final void setCurTokenStatus(String curTokenStatus) {
		this.curTokenStatus = curTokenStatus;
	}

	/** 每个请求最近的参数, token失效重新登录后据此重发 */
	public final Map<Integer, Map<String, String>> getTokenMap() {
		return tokenMap;
	}

	@SuppressWarnings("unchecked")
	public final void setTokenMap(int requestType, Map params) {
		tokenMap.put(requestType, params);
	}

	public final Handler getVerifyHandler() {
		return verifyHandler;
	}

	public final void setVerifyHandler(Handler verifyHandler) {
		this.verifyHandler = verifyHandler;
	}

	public final boolean isVERIFY_BLNSHOWGRID() {
		return verifyShowGrid;
	}

	public final void setVERIFY_BLNSHOWGRID(boolean show) {
		this.verifyShowGrid = show;
	}

	public final void setLocationSpan(int locationSpan) {
		this.locationSpan = locationSpan;
	}

	// ---------------------------------------------------------------- 栏目与页面状态

	public final CityModuleEntity getModule(String key) {
		return moduleMap.get(key);
	}

	public final String getTabId() {
		return tabId;
	}

	public final void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public final String getAdModuleKey() {
		return adModuleKey;
	}

	public final void setAdModuleKey(String adModuleKey) {
		this.adModuleKey = adModuleKey;
	}

	public final int getUnReadCount(String key) {
		try {
			return Integer.parseInt(unreadCounts.get(key));
		} catch (Exception e) {
			return 0;
		}
	}

	public final void setUnreadCount(String key, String count) {
		if (!String.valueOf(count).equals(unreadCounts.get(key))) {
			unreadCountChanged = true;
		}
		unreadCounts.put(key, count);
	}

	public final boolean isUnreadCountChanged() {
		return unreadCountChanged;
	}

	public final void setUnreadCountChanged(boolean changed) {
		this.unreadCountChanged = changed;
	}

	// ---------------------------------------------------------------- 缴费

	/** 保存某类缴费(water_accounts/gas_accounts/elec_accounts)的户号 */
	public final void setAccounts(List<String> accountList, String key) {
		accounts.put(key, new ArrayList<String>(accountList));
	}

	public final void setWaterFee(String account, Object fee) {
		fees.put("water_accounts|" + account, String.valueOf(fee));
	}

	public final void setGasFee(String account, Object fee) {
		fees.put("gas_accounts|" + account, String.valueOf(fee));
	}

	public final void setElecFee(String account, Object fee) {
		fees.put("elec_accounts|" + account, String.valueOf(fee));
	}

	/** 某类缴费全部户号的欠费合计; 没有已知欠费时为空串 */
	public final String getTotalFee(Context context, String key) {
		List<String> list = accounts.get(key);
		double total = 0;
		boolean known = false;
		if (list != null) {
			for (String account : list) {
				try {
					total += Double.parseDouble(fees.get(key + "|" + account));
					known = true;
				} catch (Exception e) {
					// 此户号还没有欠费数据
				}
			}
		}
		return known ? String.format("%.2f", total) : "";
	}

	public final String getFundBalance() {
		return fundBalance;
	}

	public final void setFundBalance(String fundBalance) {
		this.fundBalance = fundBalance == null ? "" : fundBalance;
	}

	public final String getPeccancyLastUpdateTime(String carNum) {
		String time = peccancyTimes.get(carNum);
		return time == null ? "" : time;
	}

	public final void setPeccancyLastUpdateTime(String carNum, String time) {
		peccancyTimes.put(carNum, time);
	}

	public final void setWxPayHandler(Handler wxPayHandler) {
		this.wxPayHandler = wxPayHandler;
	}

	public final void setWxPayAppId(String wxPayAppId) {
		this.wxPayAppId = wxPayAppId;
	}
}
