/*
 * Classifies the active connection and, to avoid 707 errors, changes device network settings:
 * Wi-Fi state, mobile data and the preferred APN. ChangeNetToWap saves the current net type and
 * APN type into the static fields oldnettype and oldapntype, then makes a ctwap APN preferred.
 * retoreNetState later reads those statics, so it only restores meaningfully after ChangeNetToWap
 * has run. The APN helpers work through the telephony carriers content provider: IsCTWAPExisted
 * finds a row id, AddApn inserts a row, and setDefaultApn writes the chosen id to preferapn.
 * getState_Bestpay and GetCurrentNetType use separate constant sets that happen to share the
 * values 1 and 2.
 */
package com.galtaria.webserver.loginrelated;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class NetworkState {
	// 网络
	public static final int WAP_3G = 9;
	public static final int CMWAP = 10;
	public static final int CMNET = 11;

	// 网络
	public static final int UNIWAP = 6;
	public static final int UNINET = 7;

	/**
	 * Content URI of the preferred-APN row. setDefaultApn writes apn_id to it, and getApnType
	 * reads its user column.
	 */
	private static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	protected static Uri APN_LIST_URI = Uri.parse("content://telephony/carriers");
	/**
	 * Written by ChangeNetToWap and read by retoreNetState. It keeps -1 and the oldapntype field
	 * keeps "" until the first switch.
	 */
	public static int oldnettype = -1;
	public static String oldapntype = "";
	/** bestpay网络状态值:-99未连接，-1无网络，1为3G网络，2为WIFI */
	public static final int NOTCONNECT = -99;
	public static final int NONETWORK = -1;
	public static final int NONETWORK_=-2;
	public static final int MOBILE = 1;
	public static final int WIFI = 2;
	public static final int CONNETED = 99;
	// 强制避免707功能
	private static final int NET_OTHER = -1;
	private static final int NET_3G = 1;
	private static final int NET_WIFI = 2;
	public static final int UNKNOW_NET = 3;

	public static String CTWAP = "ctwap";
	public static String CTNET = "ctnet";

	// 判断网络，并且切换到wap网络，用于强制707避免功能
	public static boolean ChangeNetToWap(Context context) {
		// GetCurrentNetType returns only -1, 1 or 2, so one of the three cases always matches and
		// default is never reached. It returns -1 both for no active network and for types such as
		// Ethernet.
		oldnettype = GetCurrentNetType(context);
		oldapntype = getApnType(context);
		int iCurNetType = GetCurrentNetType(context);
		boolean bFlag = false;
		switch (iCurNetType) {
		case NET_WIFI:
			closeWifiNetwork(context);
			setMobileNetEnable(context);
			// Wi-Fi is switched off before the APN change so that traffic moves to mobile data. If
			// AddApn fails it returns -1, and setDefaultApn is still called with that id.
			if (IsCTWAPExisted(CTWAP, context) == -1) {// 没有ctwap时候，添加一个
				bFlag = setDefaultApn(AddApn(context), context);
			} else {
				// When a ctwap APN already exists but the current type is not ctnet, nothing is
				// changed and the method returns false. For example, a device already on ctwap
				// gets false.
				if (getApnType(context).equalsIgnoreCase(CTNET)) {
					bFlag = setDefaultApn(IsCTWAPExisted(CTWAP, context), context);// 设置为ctwap
				}
			}
			break;
		case NET_3G:
			if (IsCTWAPExisted(CTWAP, context) == -1) {// 没有ctwap时候，添加一个
				bFlag = setDefaultApn(AddApn(context), context);
			} else {
				if (getApnType(context).equalsIgnoreCase(CTNET)) {
					bFlag = setDefaultApn(IsCTWAPExisted(CTWAP, context), context);// 设置为ctwap
				}
			}
			break;
		case NET_OTHER:
			setMobileNetEnable(context);
			if (IsCTWAPExisted(CTWAP, context) == -1) {// 没有ctwap时候，添加一个
				bFlag = setDefaultApn(AddApn(context), context);
			} else {
				if (getApnType(context).equalsIgnoreCase(CTNET)) {
					bFlag = setDefaultApn(IsCTWAPExisted(CTWAP, context), context);// 设置为ctwap
				}
			}
			break;
		default:

		}
		return bFlag;
	}

	// check 网络
	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null)
			return false;
		return info.isConnected();
	}

	// 切换回原来的网络设置
	public static void retoreNetState(Context context) {
		// getSubscriberId may return null; in that case nothing is restored.
		String sImsi = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		// 非移动、联通卡时才切换回原来状态
		if (sImsi != null && !sImsi.startsWith("46000")
				&& !sImsi.startsWith("46001") && !sImsi.startsWith("46002")
				&& !sImsi.startsWith("46007")) {
			// Wi-Fi is re-enabled only when it is fully DISABLED. Any other old net type,
			// including the initial -1, takes the APN branch below, where an empty oldapntype
			// selects ctwap.
			if (oldnettype == NET_WIFI) { // 先前为WIFI
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				if (wifi.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
					wifi.setWifiEnabled(true);
				}
			} else { // 先前为移动接入方式
				if (oldapntype.equalsIgnoreCase(CTNET)) {
					setDefaultApn(IsCTWAPExisted(CTNET, context),
							context);// 设置为ctnet
				} else {
					setDefaultApn(IsCTWAPExisted(CTWAP, context),
							context);// 设置为ctwap
				}
			}
		}
	}

	// 1、设置默认的APN
	public static boolean setDefaultApn(int id, Context context) {
		// Returns true whenever the follow-up query returns a cursor, even if that cursor has no
		// rows. Only SQLException is caught.
		boolean res = false;
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		try {
			resolver.update(PREFERRED_APN_URI, values, null, null);
			Cursor c = resolver.query(PREFERRED_APN_URI, new String[] { "name",
					"apn" }, "_id=" + id, null, null);
			if (c != null) {
				res = true;
				c.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return res;
	}

	// 2、获取当前使用的wap
	public static String getApnType(Context context) {
		// Returns "ctnet" or "ctwap" from the constants, or the literal "CTNET" as the fallback.
		// Callers compare with equalsIgnoreCase, so "CTNET" and "ctnet" match. A null cursor or
		// null user column throws inside the try and also yields "CTNET".
		String netType = "CTNET"; // 默认为ctnet
		String apnType = "";
		Cursor curc = null;
		try {
			// 读取当前正在使用的apn的user
			curc = context.getContentResolver().query(PREFERRED_APN_URI,
					null, null, null, null);
			curc.moveToFirst();
			apnType = curc.getString(curc.getColumnIndex("user"));
			if (apnType.startsWith(CTNET)) {
				netType = CTNET;
			} else if (apnType.startsWith(CTWAP)) {
				netType = CTWAP;
			} else {
				netType = "CTNET";
			}
		} catch (Exception e) {
		} finally {
			if (curc != null)
				curc.close();
		}
		return netType;
	}

	// 3、判断ctwap是否存在
	public static int IsCTWAPExisted(String apnWapName, Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor c = null;

		// Rows whose current column is set are searched first. Only when that query yields nothing
		// does the code scan every APN row. If current rows exist but none of them match, the
		// method returns -1 without a full scan.
		Cursor apnActiveCursor = resolver.query(APN_LIST_URI, null,
				"current is not null", null, null);
		try {
		if (apnActiveCursor != null && apnActiveCursor.getCount() > 0) {
			String wapType = "";
			while (apnActiveCursor.moveToNext()) {
				wapType = apnActiveCursor.getString(apnActiveCursor
						.getColumnIndex("user"));
				if (wapType != null && !"".equals(wapType)) {
					// A row matches when its user column starts with apnWapName and its type list
					// contains "default". The first match's _id is returned, and the finally block
					// still closes both cursors.
					if (wapType.startsWith(apnWapName)) {
						String apnType = apnActiveCursor
								.getString(apnActiveCursor
										.getColumnIndex("type"));
						if (apnType.contains("default")) {
							return Integer.valueOf(apnActiveCursor
									.getString(apnActiveCursor
											.getColumnIndex("_id")));
						}
					}
				}
			}
		} else {

			c = resolver.query(APN_LIST_URI, null, null, null, null);
			String wapType = "";
			while (c != null && c.moveToNext()) {
				wapType = c.getString(c.getColumnIndex("user"));
				if (wapType != null && !"".equals(wapType)) {
					if (wapType.startsWith(apnWapName)) {
						String apnType = c.getString(c.getColumnIndex("type"));
						if (apnType.contains("default")) {
							return Integer.valueOf(c.getString(c
									.getColumnIndex("_id")));
						}
					}
				}
			}

		}
		} finally {
			if (apnActiveCursor != null)
				apnActiveCursor.close();
			if (c != null)
				c.close();
		}
		return -1;
	}

	// 4、添加新的APN
	public static int AddApn(Context ct) {
		int id = -1;
		String NUMERIC = "46003";
		ContentResolver resolver = ct.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("name", "ctwap_bestpay_china");
		values.put("numeric", NUMERIC);
		values.put("mcc", "460");
		values.put("mnc", "03");
		values.put("apn", "ctwap_bestpay_china");
		values.put("user", "ctwap@mycdma.cn");
		values.put("server", "");
		values.put("password", "vnet.mobi");
		values.put("proxy", "10.0.0.200");
		values.put("port", "80");
		values.put("mmsproxy", "10.0.0.200");
		values.put("mmsport", "80");
		values.put("mmsprotocol", "80");
		values.put("mmsc", "http://mmsc.vnet.mobi");
		values.put("authtype", "-1");
		values.put("type", "default,mms");
		values.put("current", "1");

		Cursor c = null;
		try {
			Uri newRow = resolver.insert(Uri.parse("content://telephony/carriers"), values);
			if (newRow != null) {
				c = resolver.query(newRow, null, null, null, null);
				int idIndex = c.getColumnIndex("_id");
				c.moveToFirst();
				id = c.getInt(idIndex);
			}
		} catch (SQLException e) {
			Log.d("", e.getMessage());
		}
		if (c != null)
			c.close();
		return id;
	}

	/**
	 * Uses the active network's type only, without checking isConnected. It returns 1 for mobile,
	 * 2 for Wi-Fi and -1 otherwise, matching NET_3G, NET_WIFI and NET_OTHER.
	 */
	public static int GetCurrentNetType(Context context) {
		int iNetType = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					iNetType = 1;
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					iNetType = 2;
				}
			}
		}
		return iNetType;
	}

	public static void closeWifiNetwork(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Only the ENABLED state is acted on; a Wi-Fi radio still in ENABLING is left alone.
		if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			wifi.setWifiEnabled(false);
		}
	}

	/**
	 * checks whether the device currently has a network connection
	 * 
	 * @param context
	 * @return true if the device has a network connection, false otherwise.
	 */
	
	public static boolean isConnectForNet(Context context){
		// True only for MOBILE (1) or WIFI (2). NONETWORK (-1) and NONETWORK_ (-2) both give
		// false.
		if (NetworkState.getState_Bestpay(context) > 0)
			return true;
		else
			return false;
	}

	
	/**
	 * bestpay网络状态:检查网络
	 */
	public static int getState_Bestpay(Context c) {
		// NONETWORK_ is the result when ConnectivityManager is missing or the type name is
		// unrecognized. NONETWORK is the result when there is no active network or it is
		// unavailable.
		int state = NetworkState.NONETWORK_;

		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info == null || !info.isAvailable())
				state = NetworkState.NONETWORK;
			else {

				Log.d("State", "XYZ_NetInfo_netWork:"+info.getExtraInfo()+"|"+info.getTypeName());

				// Type names are matched case-insensitively for WIFI and MOBILE. A name containing
				// MOBILE or mobile, such as "MOBILE_HIPRI", also counts as MOBILE.
				if ("WIFI".equalsIgnoreCase(info.getTypeName()))
					state = NetworkState.WIFI;
				else if ("MOBILE".equalsIgnoreCase(info.getTypeName()))
					state = NetworkState.MOBILE;
				else
					if(info.getTypeName().contains("MOBILE")||info.getTypeName().contains("mobile"))
						state = NetworkState.MOBILE;
					else
						state = NetworkState.NONETWORK_;
			}
		}

		return state;
	}

	// 开启移动数据网络
	public static void setMobileNetEnable(Context context) {
		context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Passing null arguments looks up the no-argument getter. The setter is invoked only
			// when mobile data is reported off, and any reflection failure is printed and then
			// ignored.
			boolean enabled = invokeMethod("getMobileDataEnabled", null,
					context);
			if (!enabled) {
				invokeBooleanArgMethod("setMobileDataEnabled", true, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 反射
	public static boolean invokeMethod(String methodName, Object[] arg,
			Context context) throws Exception {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		@SuppressWarnings("rawtypes")
		Class ownerClass = mConnectivityManager.getClass();
		@SuppressWarnings("rawtypes")
		Class[] argsClass = null;
		if (arg != null) {
			argsClass = new Class[1];
			argsClass[0] = arg.getClass();
		}
		// With arg null, argsClass is null and getMethod finds the public no-argument method. The
		// result is cast to Boolean and unboxed, so the target must return boolean.
		Method method = ownerClass.getMethod(methodName, argsClass);
		return (Boolean) method.invoke(mConnectivityManager, arg);
	}

	// 反射
	public static Object invokeBooleanArgMethod(String methodName, boolean value,
			Context context) throws Exception {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		@SuppressWarnings("rawtypes")
		Class ownerClass = mConnectivityManager.getClass();
		@SuppressWarnings("rawtypes")
		Class[] argsClass = new Class[1];
		// The lookup uses primitive boolean.class, so it finds a setter declared with a boolean
		// parameter. value is autoboxed for invoke and unboxed again by reflection.
		argsClass[0] = boolean.class;
		Method method = ownerClass.getMethod(methodName, argsClass);
		return method.invoke(mConnectivityManager, value);
	}

}
