package com.galtaria.webserver.client;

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

/**
 * Description Detection Network Status
 */
public class NetworkState {
    public static final int NOTCONNECT = -99;//没有网络连接
    public static final int NONETWORK = -1;
    public static final int NONETWORK_ = -2;
    public static final int MOBILE = 1;
    public static final int CONNETED = 99;
    public static final int WIFI = 2;
    public static final int CMWAP = 10;
    public static final int CMNET = 11;
    public static final int UNIWAP = 6;
    public static final int UNINET = 7;
    public static final int WAP_3G = 9;//3g network
    private static final int NET_OTHER = -1;
    private static final int NET_3G = 1;//3g network
    private static final int NET_WIFI = 2;//wifi network
    public static final int UNKNOW_NET = 3;
    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    public static String CTWAP = "ctwap";
    public static String CTNET = "ctnet";
    public static int oldnettype = -1;
    public static String oldapntype = "";
    protected static Uri APN_LIST_URI = Uri.parse("content://telephony/carriers");

    public static boolean ChangeNetToWap(Context mContext) {
        oldnettype = NetworkState.GetCurrentNetType(mContext);
        oldapntype = NetworkState.getApnType(mContext);
        switch (GetCurrentNetType(mContext)) {
            case NetworkState.NONETWORK:
                NetworkState.setMobileNetEnable(mContext);
                if (NetworkState.IsCTWAPExisted(NetworkState.CTWAP, mContext) != -1) {
                    if (NetworkState.getApnType(mContext).equalsIgnoreCase(NetworkState.CTNET)) {
                        return setDefaultApn(
                                NetworkState.IsCTWAPExisted(NetworkState.CTWAP, mContext), mContext);
                    }

                } else {
                    return setDefaultApn(NetworkState.AddApn(mContext), mContext);
                }
                break;
            case NetworkState.WIFI:
                NetworkState.closeWifiNetwork(mContext);
                NetworkState.setMobileNetEnable(mContext);
                if (NetworkState.IsCTWAPExisted(NetworkState.CTWAP, mContext) != -1) {
                    if (NetworkState.getApnType(mContext).equalsIgnoreCase(NetworkState.CTNET)) {
                        return setDefaultApn(
                                NetworkState.IsCTWAPExisted(NetworkState.CTWAP, mContext), mContext);
                    }

                } else {
                    return setDefaultApn(NetworkState.AddApn(mContext), mContext);
                }
                break;
            case NetworkState.MOBILE:
                if (NetworkState.IsCTWAPExisted(NetworkState.CTWAP, mContext) != -1) {
                    if (NetworkState.getApnType(mContext).equalsIgnoreCase(NetworkState.CTNET)) {
                        return setDefaultApn(
                                NetworkState.IsCTWAPExisted(NetworkState.CTWAP, mContext), mContext);
                    }

                } else {
                    return setDefaultApn(NetworkState.AddApn(mContext), mContext);
                }
                break;
            default:
                break;
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean flag;
        ConnectivityManager connectivitymanager;
        NetworkInfo networkinfo;
        connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        flag = false;
        if (connectivitymanager != null) {
            networkinfo = connectivitymanager.getActiveNetworkInfo();
            flag = false;
            if (networkinfo != null) {
                flag = networkinfo.isConnected();
            }
        }

        return flag;
    }

    public static void retoreNetState(Context mContext) {
        TelephonyManager telephonymanager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String tmpStr = telephonymanager.getSubscriberId();
        // Only restore for subscribers outside the listed operator codes
        if (tmpStr != null && !(tmpStr.startsWith("46000")
                || tmpStr.startsWith("46001")
                || tmpStr.startsWith("46002") || tmpStr.startsWith("46007"))) {
            if (oldnettype == NetworkState.WIFI) {
                WifiManager wifimanager = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifimanager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                    wifimanager.setWifiEnabled(true);
                }
            } else if (oldapntype.equalsIgnoreCase(NetworkState.CTNET)) {
                setDefaultApn(IsCTWAPExisted(CTNET, mContext), mContext);
            }

            else {
                setDefaultApn(IsCTWAPExisted(CTWAP, mContext), mContext);
            }
        }
    }

    /**
     * Set the default APN, return true. On failure, return to false
     */
    public static boolean setDefaultApn(int id, Context mContext) {
        boolean res = false;
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("apn_id", Integer.valueOf(id));
        try {
            resolver.update(PREFERRED_APN_URI, values, null, null);
            Cursor c = resolver.query(PREFERRED_APN_URI, new String[]{
                    "name", "apn"}, (new StringBuilder("_id=")).append(id)
                    .toString(), null, null);
            if (c != null) {
                res = true;
                c.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String getApnType(Context mContext) {
        String netType = "CTNET";
        Cursor cursor = null;
        try {
            ContentResolver resolver = mContext.getContentResolver();
            cursor = resolver.query(NetworkState.PREFERRED_APN_URI,
                    null, null, null, null);
            cursor.moveToFirst();
            String apnName = cursor.getString(cursor.getColumnIndex("user"));
            if (apnName.startsWith(NetworkState.CTNET)) {
                netType = NetworkState.CTNET;
            } else if (apnName.startsWith(NetworkState.CTWAP)) {
                netType = NetworkState.CTWAP;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return netType;
    }

    public static int GetCurrentNetType(Context mContext) {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) mContext
                .getSystemService("connectivity");
        int netType = NetworkState.NONETWORK;
        if (localConnectivityManager != null) {
            NetworkInfo localNetworkInfo = localConnectivityManager
                    .getActiveNetworkInfo();
            if (localNetworkInfo != null) {
                localNetworkInfo.getType();
                if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    netType = NetworkState.MOBILE;
                else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = NetworkState.WIFI;
                }
            }
        }
        return netType;
    }

    public static void closeWifiNetwork(Context mContext) {
        WifiManager wifimanager;
        wifimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifimanager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifimanager.setWifiEnabled(false);
        }
    }

    public static int IsCTWAPExisted(String TYPE, Context mContext) {
        Cursor cursor = mContext.getContentResolver().query(APN_LIST_URI,
                null, "current is not null", null, null);
        try {
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String proxy = cursor.getString(cursor.getColumnIndex("user"));
                if (proxy != null
                        && !"".equals(proxy)
                        && proxy.startsWith(CTWAP)
                        && cursor.getString(cursor.getColumnIndex("type"))
                        .contains("default")) {
                    String Id = cursor.getString(cursor.getColumnIndex("_id"));
                    return Integer.valueOf(Id);

                }
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            cursor = mContext.getContentResolver().query(APN_LIST_URI, null,
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String proxy = cursor.getString(cursor.getColumnIndex("user"));
                if (proxy != null
                        && !"".equals(proxy)
                        && proxy.startsWith(CTWAP)
                        && cursor.getString(cursor.getColumnIndex("type"))
                        .contains("default")) {
                    String Id = cursor.getString(cursor.getColumnIndex("_id"));
                    return Integer.valueOf(Id);

                }
            }
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public static int AddApn(Context mContext) {
        Uri uri = Uri.parse("content://telephony/carriers");
        Cursor cursor = null;
        int apn_id = -1;
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", "ctwap_bestpay_china");
        values.put("numeric", "46003");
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

        try {
            Uri newRow = resolver.insert(uri, values);
            if (newRow != null) {
                cursor = resolver.query(newRow, null, null, null, null);

                int idIndex = cursor.getColumnIndex("_id");
                cursor.moveToFirst();
                apn_id = cursor.getInt(idIndex);
            }
        } catch (SQLException e) {
            Log.d("", e.getMessage());
        }

        if (cursor != null) {
            cursor.close();
        }
        return apn_id;

    }

    // Whether the connection to the network

    public static boolean isConnectForNet(Context mContext) {
        if (getState_Bestpay(mContext) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static int getState_Bestpay(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int state = -2;
        if (manager != null) {
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null) {
                if (networkinfo.isAvailable()) {
                    Log.d("State", "XYZ_NetInfo_netWork:" + networkinfo.getExtraInfo() + "|" + networkinfo.getTypeName());
                    String typeName = networkinfo.getTypeName();
                    if ("WIFI".equalsIgnoreCase(typeName)) {
                        state = NET_WIFI;
                    } else if ("MOBILE".equalsIgnoreCase(typeName)) {
                        state = NET_3G;
                    } else if (networkinfo.getTypeName().contains("MOBILE") || networkinfo.getTypeName().contains("mobile")) {
                        state = NET_3G;
                    }
                } else {
                    state = -1;
                }
            } else {
                state = -1;
            }
        }
        return state;
    }

    public static void setMobileNetEnable(Context mContext) {
        boolean ret = true;

        Object cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            ret = invokeMethod("getMobileDataEnabled", null, mContext);
            if (!ret)
                invokeBooleanArgMethod("setMobileDataEnabled", true, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean invokeMethod(String methodName, Object[] arg, Context mContext) throws Exception {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method method = mConnectivityManager.getClass().getMethod(methodName, arg == null ? null : new Class[]{arg.getClass()});
        return (Boolean) method.invoke(mConnectivityManager, arg);
    }

    public static Object invokeBooleanArgMethod(String methodName, boolean value, Context mContext) throws Exception {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method method = mConnectivityManager.getClass().getMethod(methodName, boolean.class);
        return method.invoke(mConnectivityManager, value);
    }

}
