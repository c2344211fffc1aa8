/*
 * Builds request parameter lists, reads app and device details, and compares dotted plugin version
 * strings for a wallet client. getJsonHttpParams and getCommonJsonHttpParams both take their
 * TIMESTAMP from getTimeStamp, which is a counter saved in the default SharedPreferences, so every
 * list built uses up a new sequence number. The common list gathers device data from the getters
 * below and location text from ApplicationVar. collectGatewayPayPluginDatas adds fields to the
 * basic list and posts it through HttpRequest on its own thread. Several getters catch lookup
 * failures and return a fallback value instead.
 */
package com.galtaria.webserver.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galtaria.webserver.app.ApplicationVar;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public class Util
{
	/**
	 * Last sequence number issued by getTimeStamp; it is written only inside that synchronized
	 * method.
	 */
	private static long KEEP;

	/**
	 * Sent as the "V" parameter by both parameter builders.
	 */
	private static String VERSION = "000001";

	/**
	 * 获取渠道号。从AndroidManifest.xml里面读取name为"CHANNEL"的内容，左侧补零至6位。
	 * @param context
	 * @return
	 */
	public static String getChanel(Context context)
	{
		// If the package is missing or the manifest has no meta-data bundle, the exception lands
		// in the empty catch and the method returns "000000".
		try
		{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get("CHANNEL");
			Log.i("life", "value:" + value);
			if (value != null)
			{
				String str = value.toString();
				// Left-pads values of one to six characters to six, so 12 becomes "000012". A
				// value longer than six characters falls through to "000000".
				if (str.length() == 1)
				{
					return "00000" + str;
				}
				else if (str.length() == 2)
				{
					return "0000" + str;
				}
				else if (str.length() == 3)
				{
					return "000" + str;
				}
				else if (str.length() == 4)
				{
					return "00" + str;
				}
				else if (str.length() == 5)
				{
					return "0" + str;
				}
				else if (str.length() == 6)
				{
					return str;
				}
			}
		}
		catch (Exception e)
		{
		}

		return "000000";
	}

    public static boolean isNumeric(String str){
        // With matches(), the whole string must be digits. An empty string returns true, and a
        // null string throws from matcher().
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
	
	public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Deletes every whitespace character, so " a b\t" gives "ab". A null input gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
	
	/**
	 * 判断插件版本是否需要更新
	 * @param version
	 * @param currentVersion
	 * @return
	 */
	public static boolean comparePuginVersion(Context ctx,String version,String currentVersion){
		// An absent remote version means no update is needed.
		if(version ==null || "".equals(version)){
			return false;
		}
		// Compares the major, minor and patch parts as integers and returns true only when version
		// is newer than currentVersion. For example, current "1.2.3" against "1.3.0" has equal
		// majors, then 2 < 3, so the result is true. Parts that are not numbers throw
		// NumberFormatException. Fewer than three parts throw once the comparison reaches the
		// missing index.
		String[] currentStrArr = splitVersion(currentVersion);
		String[] versionStrArr = splitVersion(version);
		if(Integer.parseInt(currentStrArr[0])<Integer.parseInt(versionStrArr[0])){
			Log.d("", "version_1:"+versionStrArr[0]+"|"+currentStrArr[0]);
			return true;
		}
		else if(Integer.parseInt(currentStrArr[0])>Integer.parseInt(versionStrArr[0])){
			return false;
		}
		else{
			 if(Integer.parseInt(currentStrArr[1])<Integer.parseInt(versionStrArr[1])){
				 Log.d("", "version_2:"+versionStrArr[1]+"|"+currentStrArr[1]);
				return true;
			}
			else if(Integer.parseInt(currentStrArr[1])>Integer.parseInt(versionStrArr[1])){
				return false;
			}
			 else{
				 // An equal or lower patch reaches the final return false.
				 if(Integer.parseInt(currentStrArr[2])<Integer.parseInt(versionStrArr[2])){
					 Log.d("", "version_3:"+versionStrArr[2]+"|"+currentStrArr[2]);
					 return true;
				 }
			 }
		}
		
		return false;
	}
	
	/**
	 * 拆分版本
	 * @param version
	 * @return
	 */
	public static String[] splitVersion(String version){
		String[] versionArr = version.split("\\.");
		// Splits on literal dots, so "1.10.2" gives ["1","10","2"] and 10 is compared as a number,
		// not as text.
		return version.split("\\.");
	}
	
	public static List<NameValuePair> getJsonHttpParams(Context context,String method,String encrypt,String sessionKey)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", method));
		params.add(new BasicNameValuePair("ENCRYPT", encrypt));
		// Each list built here uses up one sequence number.
		params.add(new BasicNameValuePair("TIMESTAMP", getTimeStamp(context)));
		params.add(new BasicNameValuePair("SESSIONKEY", sessionKey));
		params.add(new BasicNameValuePair("V", VERSION));
		// SIG is always sent as an empty string.
		params.add(new BasicNameValuePair("SIG", ""));
		return params;
	}
	
	/**
	 * Synchronized on the class so that concurrent callers, such as the background thread below,
	 * never read the same stored value. commit() writes to disk before returning. The result is
	 * padded to six digits, so 7 becomes "000007"; values above 999999 simply grow wider.
	 */
	public static synchronized String getTimeStamp(Context context)
	{
		SharedPreferences mSharedPrefercnees = PreferenceManager.getDefaultSharedPreferences(context);
		// On first use the stored default of 0 makes the first timestamp "000001".
		KEEP = mSharedPrefercnees.getLong("SEQUENCEID", 0) + 1;
		Editor mEditor = mSharedPrefercnees.edit();
		mEditor.putLong("SEQUENCEID", KEEP);
		mEditor.commit();
		return String.format("%06d", KEEP);
	}

	public static String getVersionName(Context context)
	{
		// Returned unchanged if the package lookup throws NameNotFoundException.
		String versionName = "1.0.0";
		try
		{
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionName.toString();
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * 上传插件信息到服务端
	 * 
	 * @param context
	 * @param flag
	 * @param gatewayPlugType
	 * @param productNo
	 * @param sessionKey
	 */
	public static void collectGatewayPayPluginDatas(final Context context, final String flag, final String gatewayPlugType
			, final String productNo,final String sessionKey)
	{
		// The request runs off the caller's thread. The caller gets no result, and network errors
		// are only printed.
		new Thread() {
			public final void run() {
				super.run();
				List<NameValuePair> params = getJsonHttpParams(context, "collectGatewayPlugIn","", sessionKey);
				params.add(new BasicNameValuePair("PRODUCTNO", productNo));
				params.add(new BasicNameValuePair("GATEWAYPLUGIN_TYPE", gatewayPlugType));
				params.add(new BasicNameValuePair("FLAG", flag));
				try
				{
					// A system property can override the endpoint; otherwise the built-in address
					// is used.
					HttpRequest.httpRequest(System.getProperty("bestpay.wallet.url", "https://client.wallet-service.example/MEPF_INF2/httppost"), params, context);
				}
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 获取android当前系统的版本号
	 * 
	 * @return
	 */
	public static String getSystemVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机的型号，如vivo不同的型号。
	 * 
	 * @return
	 */
	public static String getPhoneName()
	{
		return android.os.Build.MODEL;
	}

	/***
	 * 获取客户端版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getClientVersionName(Context context)
	{
		PackageManager manager = context.getPackageManager();

		// Returns "" when the lookup fails, unlike getVersionName, which falls back to "1.0.0".
		String version = "";
		try
		{
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取手机IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context)
	{
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The app must hold the phone-state permission for this call; without it the platform
		// throws SecurityException, and nothing here catches it.
		return mTelephonyMgr.getDeviceId();
	}

	/**
	 * 获取当前手机的IMSI
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	/**
	 * 获取移动客户端的wifi mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getWifiMac(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * 移动客户端的bluetooth mac地址，目前固定返回空字符串
	 * 
	 * @return
	 */
	public static String getBTMac()
	{
		return "";
	}

	public static String getBaseVersion()
	{
		String basebandVersion = null;
		try
		{

			// Calls the hidden SystemProperties.get(key, default) through reflection. An unset
			// property yields "no message", and any reflection failure leaves the result null.
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Object invoker = cl.newInstance();
			Method m = cl.getMethod("get", new Class[] { String.class, String.class });
			Object result = m.invoke(invoker, new Object[] { "gsm.version.baseband", "no message" });
			basebandVersion = result.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return basebandVersion;
	}

	/***
	 * 获取内核版本号
	 */
	public static String getKernelVersion()
	{
		String kernelVersion = "";
		InputStream inputStream = null;
		try
		{
			// If /proc/version cannot be opened, the method returns "".
			inputStream = new FileInputStream("/proc/version");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return kernelVersion;
		}
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8 * 1024);
		String info = "";
		String line = "";
		try
		{
			// Lines are joined with no separator, so the whole file becomes one string.
			while ((line = bufferedReader.readLine()) != null)
				info += line;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				bufferedReader.close();
				inputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			if (info != "")
			{
				// Takes the text after "version " up to the next space. For example, "Linux
				// version 3.4.0-g1 (build@host)" gives "3.4.0-g1". If no space follows, the
				// IndexOutOfBoundsException is caught and "" is returned.
				info = info.substring(info.indexOf("version ") + 8);
				kernelVersion = info.substring(0, info.indexOf(" "));
			}
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		return kernelVersion;
	}

	/**
	 * 一般接口需要上送的信息
	 * 
	 * @param context
	 * @param sessionKey
	 * @return
	 */
	public static List<NameValuePair> getCommonJsonHttpParams(Context context, String sessionKey)
	{
		// Unlike getJsonHttpParams, this list has no method or ENCRYPT entries. Each call
		// increments the sequence counter, reflects into system properties, reads /proc/version
		// and queries the telephony and Wi-Fi services.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TIMESTAMP", getTimeStamp(context)));
		params.add(new BasicNameValuePair("V", VERSION));
		params.add(new BasicNameValuePair("SIG", ""));

		// 当前客户端 版本号
		params.add(new BasicNameValuePair("CURRENTVERSION", getVersionName(context)));
		params.add(new BasicNameValuePair("SYSTEM", "android"));
		params.add(new BasicNameValuePair("SYSVERSION", getSystemVersion()));
		params.add(new BasicNameValuePair("PHONE", getPhoneName()));
		params.add(new BasicNameValuePair("SESSIONKEY", sessionKey));
		// 基带版本号
		params.add(new BasicNameValuePair("BASEVERSION", getBaseVersion()));
		// 内核版本号
		params.add(new BasicNameValuePair("KERNELVERSION", getKernelVersion()));
		// 手机IMEI
		params.add(new BasicNameValuePair("IMEI", getIMEI(context)));
		// 手机IMSI
		params.add(new BasicNameValuePair("IMSI", getIMSI(context)));
		// wifi mac
		params.add(new BasicNameValuePair("WIFIMAC", getWifiMac(context)));
		// bluetooth mac
		params.add(new BasicNameValuePair("BTMAC", getBTMac()));
		// Location text comes from the application-wide ApplicationVar instance.
		ApplicationVar mApplicationVar = ApplicationVar.getInstance(context);
		params.add(new BasicNameValuePair("LOCALINFO", mApplicationVar.getLocationinfo()));
		Log.d("Util", "baidu:" + mApplicationVar.getLocationinfo());

		return params;
	}
}
