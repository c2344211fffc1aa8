/*
 * Static helpers used across the app for device and network checks, storage space, hashing, local
 * file listing, copying and deletion, thumbnails, date and size formatting, and shutting the
 * process down. Most methods read or write the global state in MelridexContext (mSystemInfo,
 * mServerInfo, mDevice, imageCache), so what they return depends on values that earlier calls
 * stored there. For example, sendErrorLog sends the MEID that getDeviceInfo stores, and the
 * path-based file helpers work from the user root that setUserPath records. User-facing failures
 * are shown as short toasts through MessageBox. Most I/O errors are logged and turned into null,
 * false or empty results instead of being thrown.
 */
package com.galnovik.android.melridex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.common.app.IpApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.bean.ServerBean;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexConstants;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.exception.ExceptionFile;
import com.galnovik.android.melridex.http.GPBUtils;
import com.galnovik.android.melridex.model.Details;
import com.melridex.client.Base64;
import com.melridex.client.org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Utils {
	public static String phoneModel() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * 判断当前会话是否无效,无会话时设置消息码"43"并返回true
	 * @return
	 */
	public static boolean hasSession() {
	    // The assignment sits inside a != null test only so that it can live in the conditional
	    // expression. That test is always true, so the result is exactly whether getSession()
	    // returns null.
	    return MelridexContext.mDevice.getSession() == null ? (MelridexContext.message = "43") != null : false;
	  }

	/**
	 * Probes the mount state and refreshes the cached sdcard flag on every call. The fileSize
	 * overloads below only probe while that flag is false. Returns true, meaning stop, after
	 * showing a toast when storage is not mounted.
	 */
	public static boolean hasNoSdcard(Context context) {
		// 先判断是否是unmounted状态
		boolean sdcard = checkSDCard();
		MelridexContext.mSystemInfo.setSdcard(sdcard);
		if (!sdcard) {
			MessageBox(context, context.getResources().getString(R.string.nocard_a));
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the caller should stop because storage is missing or too small for
	 * fileSize. If mSystemInfo already reports storage present, the mount probe is skipped and
	 * only free space is checked. Example: 10 MB free with a fileSize of 20 MB shows the too-small
	 * toast and returns true. When space is enough, the result is the negation of the cached flag,
	 * and every path that reaches that branch has the flag set to true, so the result is false.
	 */
	public static boolean hasNoSdcard(Context context, long fileSize) {
		// 先判断是否是unmounted状态
		boolean hasSdcard = true;
		if (!MelridexContext.mSystemInfo.hasSdcard()) {
			boolean sdcard = checkSDCard();
			MelridexContext.mSystemInfo.setSdcard(sdcard);
			if (!sdcard) {
				MessageBox(context, context.getResources().getString(R.string.nocard_a));
				return hasSdcard;
			}
		}
		// 再判断磁盘容量
		long availaleSize = getAvailaleSize();
		if (availaleSize < fileSize)
			MessageBox(context, context.getResources().getString(R.string.sdcard_small));
		else
			hasSdcard = !(MelridexContext.mSystemInfo.hasSdcard());

		return hasSdcard;
	}

	/**
	 * Treats free space smaller than one block, as given by mSystemInfo's block size, as full.
	 * hasError stays true on both failure paths. The unmounted case was already reported with a
	 * toast inside hasNoSdcard.
	 */
	public static boolean hasNoSdcardSpace(Context context) {
		boolean hasError = true;
		if (!hasNoSdcard(context)) {
			// 可用空间不足一个块大小
			if (getAvailaleSize() < MelridexContext.mSystemInfo.getBlockSize())
				MessageBox(context, context.getResources().getString(R.string.sdcard_small));
			else
				hasError = false;
		}
		return hasError;
	}

	/**
	 * Same mount and free-space checks as the Context overload, with the toasts shown through an
	 * Activity.
	 */
	public static boolean hasNoSdcard(Activity activity, long fileSize) {
		// 先判断是否是unmounted状态
		boolean hasSdcard = true;
		if (!MelridexContext.mSystemInfo.hasSdcard()) {
			boolean sdcard = checkSDCard();
			MelridexContext.mSystemInfo.setSdcard(sdcard);
			if (!sdcard) {
				MessageBox(activity, activity.getResources().getString(R.string.nocard_a));
				return hasSdcard;
			}
		}
		// 再判断磁盘容量
		long availaleSize = getAvailaleSize();
		if (availaleSize < fileSize)
			MessageBox(activity, activity.getResources().getString(R.string.sdcard_small));
		else
			hasSdcard = !(MelridexContext.mSystemInfo.hasSdcard());

		return hasSdcard;
	}
	
	/**
	 * Checks in a fixed order: authorization, forced offline mode, then the cached net flag. Each
	 * failure shows its own toast and returns true. The connectivity service is queried only when
	 * the cached flag is false. Its result is written back through setNetStatus and setNet, so
	 * later calls skip the query. A cached true flag is trusted without checking again.
	 */
	public static boolean hasNoNet(Activity activity) {
		boolean hasError = true;
		// 对是否注册账号做判断
		if (!MelridexContext.mSystemInfo.isAuthorize()) {
			MessageBox(activity, activity.getResources().getString(R.string.authorization_expired));
			return hasError;
		} else if (MelridexContext.mSystemInfo.hasOffLine()) {
			MessageBox(activity, activity.getResources().getString(R.string.nonet_a));
			return hasError;
		} else if (!MelridexContext.mSystemInfo.hasNet()) {
			int netstate = checkNetworkType(activity);
			MelridexContext.mSystemInfo.setNetStatus(netstate);
			if (netstate == 0) {
				MelridexContext.mSystemInfo.setNet(false);
				MessageBox(activity, activity.getResources().getString(R.string.nonet_t));
				return hasError;
			}
			MelridexContext.mSystemInfo.setNet(true);
			return !hasError;
		}
		return !hasError;
	}
	
	/**
	 * Same order of checks and the same caching as the Activity overload.
	 */
	public static boolean hasNoNet(Context context) {
		boolean hasError = true;
		// 对是否注册账号做判断
		if (!MelridexContext.mSystemInfo.isAuthorize()) {
			MessageBox(context, context.getResources().getString(R.string.authorization_expired));
			return hasError;
		} else if (MelridexContext.mSystemInfo.hasOffLine()) {
			MessageBox(context, context.getResources().getString(R.string.nonet_a));
			return hasError;
		} else if (!MelridexContext.mSystemInfo.hasNet()) {
			int netstate = checkNetworkType(context);
			MelridexContext.mSystemInfo.setNetStatus(netstate);
			if (netstate == 0) {
				MelridexContext.mSystemInfo.setNet(false);
				MessageBox(context, context.getResources().getString(R.string.nonet_t));
				return hasError;
			}
			MelridexContext.mSystemInfo.setNet(true);
			return !hasError;
		}
		return !hasError;
	}
	/**
	 * 判断是否有网络连接
	 * @param context
	 * @return	true 有网络
	 */
    public static boolean hasNetwork(Context context) {
	    // Unlike hasNoNet, this touches no cached state and shows no toast. A null active network
	    // counts as no connection.
	    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = connectivity.getActiveNetworkInfo();
	    
	    if (info != null && info.isAvailable()) {
	        return true;
	    }
	    return false;
	}


	public static void MessageBox(Activity activity, String str) {
		Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
	}

	public static void MessageBox(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the device identity kept in mSystemInfo. Concatenating with "" turns null telephony
	 * values into the text "null", which is why the check below also compares against "null". When
	 * a device id exists, MEID is its MD5, deviceInfo is the MD5 of that MD5, and the phone type
	 * comes from the subscriber id. Otherwise both fields take the UUID and the phone type is 4.
	 * Any exception is logged, and fields set before the failure keep their values.
	 */
	public static void getDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		UUID deviceUuid = null;
		try {
			final String tmDevice = "" + tm.getDeviceId();
			final String tmSerial = "" + tm.getSimSerialNumber();
			final String androidId = ""
					+ Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID);

			// The high 64 bits come from the ANDROID_ID hash. The low 64 bits combine the
			// device-id hash, shifted into the upper half, with the SIM serial hash.
			deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			
			MLog.d("androidId", deviceUuid.toString() );
			
			// 手机名字
			MelridexContext.mSystemInfo.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
			// sdk版本
			MelridexContext.mSystemInfo.setSdkVer(android.os.Build.VERSION.RELEASE);
			if (!"".equals(tmDevice) && !"null".equals(tmDevice)) {
				String sID = md5(tmDevice);
				MelridexContext.mSystemInfo.setMEID(sID);
				MelridexContext.mSystemInfo.setDeviceInfo(md5(sID));
				String IMSI = tm.getSubscriberId();
				MelridexContext.mSystemInfo.setPhoneType(getSimId(IMSI));
			} else {
				MelridexContext.mSystemInfo.setMEID(deviceUuid.toString());
				MelridexContext.mSystemInfo.setDeviceInfo(deviceUuid.toString());
				MelridexContext.mSystemInfo.setPhoneType(4);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " getDeviceInfo error " + e.getMessage());
		}
	}

	/**
	 * Maps the start of the IMSI to a code: 46000 or 46002 gives 3, 46001 gives 2, and 46003 gives
	 * 1. Null or any other prefix gives 0. getDeviceInfo stores the code as the phone type.
	 */
	private static int getSimId(String IMSI) {
		int windows = 0;
		if (IMSI == null)
			return windows;
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
			windows = 3; // 中国移动
		else if (IMSI.startsWith("46001"))
			windows = 2; // 中国联通
		else if (IMSI.startsWith("46003"))
			windows = 1; // 中国电信
		return windows;
	}

	/**
	 * Streams the file through SHA-1 in 1 KB chunks and returns 40 lowercase hex digits. Unlike
	 * getSignature, a missing file or read error is passed to the caller instead of being logged.
	 */
	public static String getHash(String filename) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA1");
		FileInputStream in = new FileInputStream(filename);
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		byte[] sha1Bytes = digest.digest();

		StringBuffer sha1 = new StringBuffer("");

		for (int i = 0; i < sha1Bytes.length; ++i) {
			// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so the
			// byte 0x0a becomes "10a" and then "0a", keeping its leading zero.
			sha1.append(Integer.toString((sha1Bytes[i] & 0xFF) + 0x100, 16).substring(1));
		}

		return sha1.toString();

	}

	/**
	 * Looks up the high and low nibble of each byte in HEXES, then lowercases the text, so 0xAB
	 * becomes "ab". Returns null for a null array.
	 */
	private static String bytes2Hex(byte[] bts) {
		String des = null;
		if (bts != null) {
			StringBuilder sb = new StringBuilder(bts.length * 2);
			for (byte b : bts) {
				sb.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
			}
			des = sb.toString();
			des = des.toLowerCase();
		}

		return des;
	}

	/**
	 * The algorithm follows the server setting: hashData 0 selects SHA-1 and any other value
	 * selects MD5, so the same file gives a 40- or 32-digit hex string. Any failure is logged and
	 * returns null, and the stream is closed in finally either way.
	 */
	public static String getSignature(String path) {
		InputStream fis = null;
		String signStr = null;
		try {
			fis = new BufferedInputStream(new FileInputStream(path));
			byte[] buffer = new byte[1024];
			MessageDigest md5 = null;
			int numRead = 0;
			if (MelridexContext.mServerInfo.getHashData() == 0)
				md5 = MessageDigest.getInstance("SHA-1");
			else
				md5 = MessageDigest.getInstance("MD5");
			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}
			signStr = bytes2Hex(md5.digest());
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " getSignature error " + e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return signStr;
	}
	
	/**
	 * The byte-array variant always uses SHA-1, whatever the server hash setting, so it matches
	 * the path variant only when hashData is 0.
	 */
	public static String getSignature(byte[] file) {
		InputStream fis = null;
		String signStr = null;
		try {
			fis = new ByteArrayInputStream(file);
			byte[] buffer = new byte[1024];
			MessageDigest md5 = null;
			int numRead = 0;
				md5 = MessageDigest.getInstance("SHA-1");

			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}
			signStr = bytes2Hex(md5.digest());
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " getSignature error " + e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return signStr;
	}
	
	public static String sanitizeFilePath(String fileName) {
		if (!fileName.startsWith("file://")) {
			if (fileName.startsWith("/")) {
				fileName = "file://" + fileName;
			} else {
				fileName = "file:///" + fileName;
			}
		}
		return fileName;
	}

	public static void installAPK(Context context) {
		// The setup file name is appended directly to the sd path, so getSdPath() has to end with
		// a separator.
		String apkPath = MelridexContext.mSystemInfo.getSdPath() + context.getResources().getString(R.string.setup);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void exitApp1(final Activity activity) {
		// Asks for confirmation first. Only the positive button runs exitAppEnd, and the neutral
		// button just closes the dialog.
		new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.info))
				.setMessage(activity.getResources().getString(R.string.exit_app))
				.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						exitAppEnd(activity);
					}
				})
				.setNeutralButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}

	/**
	 * 退出应用：停止服务，清除自动登录信息后结束进程
	 * @param context
	 */
	public static void exitAppEnd(Context context) {
		// Stops the service first. Only when the main server bean's name equals that fixed value
		// is local data wiped through reSetSystem. The auto-login, remember-password and username
		// preferences are then cleared. A failure in any of these steps is logged and skipped, so
		// killProcess still runs.
		try {
			MelridexContext.application.stopServiceNow();
			if ("F5EE2A77".equals(MelridexContext.mServerInfo.getMainBean().getName())) {
				reSetSystem(context);
			}
			
            // 清除自动登录、记住密码和用户名
			SharedPreferences mPrefs = context.getSharedPreferences(
					MelridexConstants.prefs_serveraddr, Activity.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mPrefs.edit();
			
			mEditor.remove("isAutoLogin");
			mEditor.remove("isRemPassword");
			mEditor.remove("username");
			mEditor.commit();
		} catch (Exception e) {
			MLog.e(Utils.class.getSimpleName(), " exitAppEnd error " + e.getMessage());
		}
		killProcess(context);
	}
	
	/**
     * 停止服务并结束进程
     * @param context
     */
    public static void exitApp(Context context) {
        // Same shutdown as exitAppEnd without the data reset or the preference clearing, so saved
        // login state survives.
        try {
            MelridexContext.application.stopServiceNow();
        } catch (Exception e) {
            MLog.e(Utils.class.getSimpleName(), " exitAppEnd error " + e.getMessage());
        }
        killProcess(context);
    }
	
	/**
	 * Finds its own pid by running ps and taking the first output line that contains the package
	 * name, then reads the second whitespace-separated column. For example, "u0_a55 1234 ..."
	 * gives "1234". If no line matches, str is null, the tokenizer gets an empty string and pid
	 * stays empty. All activities are removed through IpApplication before kill -9 is issued.
	 */
	private static void killProcess(Context context){
		String packageName = context.getPackageName();
        try {
            Process proc = Runtime.getRuntime().exec("ps");
            BufferedReader buf = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String str = "";
            do {
                str = buf.readLine();
                if(str == null || str.contains(packageName)){
                    break;
                }
            } while (true);
            buf.close();

            // 第二列为进程号
            StringTokenizer st = new StringTokenizer(str == null ? "" : str);
            int i = 0;
            String pid = "" ;
            while (st.hasMoreTokens()) {
                ++i;
                pid = st.nextToken();
                if(i == 2){
                    break;
                }
            }

            IpApplication.getInstance().removeALLActivity();
            Runtime.getRuntime().exec("kill -9 " + pid);
        } catch (IOException e) {
            e.printStackTrace();
            MLog.e(Utils.class.getSimpleName(), " killProcess error " + e.getMessage());
        }
	}

	/**
	 * Splits the first eight characters of a hash into four two-character folder levels:
	 * "a1b2c3d4e5" becomes "/a1/b2/c3/d4/". Input shorter than eight characters comes back
	 * unchanged.
	 */
	public static String splicSignature(String signature) {
		if (signature.length() >= 8) {
			String one = signature.substring(0, 2);
			String two = signature.substring(2, 4);
			String three = signature.substring(4, 6);
			String four = signature.substring(6, 8);
			return "/" + one + "/" + two + "/" + three + "/" + four + "/";
		}
		return signature;
	}

	/**
	 * Records the user root and derives the temp file path, then makes sure the icon, voice,
	 * thumbnail and file folders exist under .ebox. isExitParent creates the parent of its
	 * argument, so each path ends in a dummy "1" to make the wanted folder the parent. Nothing is
	 * created while mSystemInfo reports no sdcard.
	 */
	public static void setUserPath(String user) {
		// 设置路径，根据ID创建文件夹
		MelridexContext.mSystemInfo.setUserSdPath(user);
		String tmpPath = user + File.separator + ".ebox" + File.separator + "file" + File.separator;
		MelridexContext.mSystemInfo.setTmpFilePath(tmpPath);
		isExitParent(user + File.separator + ".ebox" + File.separator + "icon" + File.separator
				+ "1");
		isExitParent(user + File.separator + ".ebox" + File.separator + "voice" + File.separator
				+ "1");
		isExitParent(user + File.separator + ".ebox" + File.separator + "thumbnail" + File.separator
						+ "1");
		isExitParent(tmpPath + File.separator + "1");
	}

	public static boolean checkSDCard() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Free bytes on external storage, computed as block size times available blocks. Both values
	 * are stored in longs before multiplying, so the product does not overflow int on large cards.
	 */
	@SuppressWarnings("deprecation")
	private static long getAvailaleSize() {
		File ph = Environment.getExternalStorageDirectory();
		StatFs statfs = new StatFs(ph.getPath());
		long blocSize = statfs.getBlockSize();
		long availaleBlocks = statfs.getAvailableBlocks();
		return blocSize * availaleBlocks;
	}

	/**
	 * Scans every network the connectivity service knows about, not only the active one, and
	 * matches on the type name "WIFI" while connected. Uses the application context.
	 */
	public static boolean isWiFiActive(Context inContext) {
		Context context = inContext.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断当前网络类型
	 * @param context
	 * @return	0 无网络 1 wifi 2 net 4 移动/联通wap 5 电信wap
	 */
	public static int checkNetworkType(Context context) {
		// The order of checks matters. Wi-Fi returns 1 first. For mobile, extra info "cmnet"
		// returns 2 at once; a preferred APN whose user begins with ctwap gives 5; the APN names
		// below give 4. Every other available network gives 2. Any exception also gives 2, so 0
		// means only that there is no available active network.
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = cm.getActiveNetworkInfo(); 
			if (netWorkInfo != null && netWorkInfo.isAvailable()) {
				if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// WIFI
					return 1;

				} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					String extrainfo = netWorkInfo.getExtraInfo();
					if("cmnet".equals(extrainfo)) {
						return 2;
					}
					Uri uri = Uri.parse("content://telephony/carriers/preferapn");
					// APN
					Cursor c = context.getContentResolver().query(uri, null, null, null, null);
					if (c != null) {
						try {
							// An empty cursor makes getString throw, and the outer catch turns
							// that into 2.
							c.moveToFirst();
							String user = c.getString(c.getColumnIndex("user"));
							if (!TextUtils.isEmpty(user)) {
								if (user.startsWith("ctwap")) {
									return 5;
								}
							}
						} finally {
							c.close();
						}
					}

					// 通过apn名称判断是否是联通和移动wap
					extrainfo = netWorkInfo.getExtraInfo();
					if (extrainfo != null) {
						extrainfo = extrainfo.toLowerCase();
						if (extrainfo.equals("cmwap") || extrainfo.equals("3gwap") || extrainfo.equals("uniwap")) {
							return 4;
						}
					}
					return 2;
				}
				return 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 0;
	}
	
	/**
	 * 判断当前网络是否wify
	 * @param context
	 * @return
	 */
	public static boolean isWify(Context context) {
		return checkNetworkType(context) == 1 ? true : false;
	}

	/**
	 * Takes seconds. Multiplying by 1000L makes the product a long, so larger second counts do not
	 * overflow int. Formats in the device's default time zone.
	 */
	public static String toDate(int time) {
		try {
			String sDate = "";
			Date mDate = new Date(time * 1000L);
			sDate = new SimpleDateFormat("yyyy/MM/dd").format(mDate);
			return sDate;
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " toDate error " + e.getMessage());
			return "";
		}
	}

	/**
	 * Takes milliseconds, unlike the int overload, and includes the time of day.
	 */
	public static String toDate(long time) {
		try {
			String sDate = "";
			Date mDate = new Date(time);
			sDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(mDate);
			return sDate;
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " toDate error " + e.getMessage());
			return "";
		}
	}

	/**
	 * Uses dashes in place of slashes and colons, so the text can be used as part of a file name.
	 */
	public static String toDateName(long time) {
		try {
			String sDate = "";
			Date mDate = new Date(time);
			sDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(mDate);
			return sDate;
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " toDate error " + e.getMessage());
			return "";
		}
	}

	public static String toChatDate(long time) {
		try {
			String sDate = "";
			Date mDate = new Date(time);
			sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mDate);
			return sDate;
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " toDate error " + e.getMessage());
			return "";
		}
	}

	/**
	 * Any non-zero size below 1024 bytes rounds up to "1KB", and a negative size also takes that
	 * branch. Larger values are divided by 1024 per unit until they fall below 1024. KB shows at
	 * most one decimal and MB and above at most two, with the locale's grouping and decimal marks.
	 * Example: 1536 gives "1.5KB" and 5,242,880 gives 5120 KB, then "5MB". Past the PB range the
	 * result stays "0KB".
	 */
	public static String getSize(long size) {
		NumberFormat nf = NumberFormat.getInstance();
		String GB = "GB";
		String MB = "MB";
		String KB = "KB";
		String TB = "TB";
		String PB = "PB";
		String spaces = "0KB";
		if (size == 0) {
			spaces = "0KB"; // 0KB
		} else if (size < 1024) {
			spaces = "1KB";
		} else {
			int area = 1024;
			double space = (double) size / area;
			nf.setMaximumFractionDigits(1);
			if (space < area) {
				spaces = nf.format(space);
				spaces += KB;
			} else {
				space = (space / area);
				nf.setMaximumFractionDigits(2);
				if (space < area) {
					spaces = nf.format(space);
					spaces += MB;
				} else {
					space = (space / area);
					if (space < area) {
						spaces = nf.format(space);
						spaces += GB;
					} else {
						space = (space / area);
						if (space < area) {
							spaces = nf.format(space);
							spaces += TB;
						} else {
							double pbSpace = (space / area);
							if (pbSpace < area) {
								spaces = nf.format(pbSpace);
								spaces += PB;
							}
						}
					}

				}
			}
		}

		return spaces;
	}

	/**
	 * Creates the missing parent folders of the given path, not the path itself, and only while
	 * the cached sdcard flag is true. A bare name with no parent makes getParentFile return null,
	 * and the next line then throws.
	 */
	public static void isExitParent(String str) {
		if (MelridexContext.mSystemInfo.hasSdcard()) {
			File aa = new File(str);
			File ba = aa.getParentFile();
			if (!ba.exists() && !ba.mkdirs()) {
				MLog.e(Utils.class.getSimpleName(), " Path to file could not be created. ");
			}
		}
	}
	
	/**
	 * This variant ignores the sdcard flag. A failed mkdirs is only logged, so callers cannot
	 * assume the folder exists afterwards.
	 */
	public static void isExitParent(File str) {
	    File ba = str.getParentFile();
        if (!ba.exists() && !ba.mkdirs()) {
         try {
            throw new IOException("Path to file could not be created.");
        } catch (IOException e) {
            e.printStackTrace();
            MLog.e(Utils.class.getSimpleName(), " isExitParent error " + e.getMessage());
        }
        }
    }

	/**
	 * Treats the local copy as present when it exists and has the same byte length as the given
	 * file. Contents are not compared.
	 */
	public static boolean isExitFile(File file, String localPath) {
		long len = file.length();
		File localFile = new File(localPath);
		if (localFile.exists() && (localFile.length() == len)) {
			return true;
		}
		return false;
	}

	public static Bitmap getCatchThumbnail(String name) {
		Bitmap bm = null;
		if (name != null) {
			// Cache keys are lowercased, matching how the getThumbnail overloads store them.
			name = name.toLowerCase();
			if (MelridexContext.imageCache.containsKey(name)) {
				bm = MelridexContext.imageCache.get(name);
			}
		}
		return bm;
	}

	/**
	 * Returns true only when the downloaded file exists locally with exactly the expected size. It
	 * then marks the details as done with status 1, asks the media scanner to index the file, and
	 * copies the thumbnail, coordinates and creation time from ActionDB. createTime is in seconds
	 * and is multiplied by 1000 for the millisecond modify time.
	 */
	public static boolean getThumbnailForListFile(Context context, Details file) {
		if (!MelridexContext.mSystemInfo.hasSdcard()) {
			MLog.d(Utils.class.getSimpleName(), "no sdcard getThumbnail out");
			return false;
		}

		String path = file.getObjectPath();

		if (path == null || file.getPath() == null) {
			MLog.d(Utils.class.getSimpleName(), "filename error getTHumbnail out");
			return false;
		}
		MLog.d(Utils.class.getSimpleName(), "getThumbnail path " + path);

		// 先判断同名文件是否存在
		File lfile = new File(path);

		if (!lfile.exists() || file.getSize() != lfile.length()) {
			return false;
		}

		MLog.d(Utils.class.getSimpleName(), "get Thumbnails now");

		file.setSuccess(true);
		file.setStatus(1);
		mediaStoreFileScan(context, lfile);

		try {
			// A lookup failure is only printed. The fallback below still fills the thumbnail with
			// the relative path.
			HashMap<String, String> map = ActionDB.getThumbnail(context, path, file.getIcon());

			if (map.containsKey("thumbnail"))
				file.setThumbnail(map.get("thumbnail"));
			if (map.containsKey("latitude"))
				file.setLatitude(map.get("latitude"));
			if (map.containsKey("longitude"))
				file.setLongitude(map.get("longitude"));
			if (map.containsKey("createTime"))
				file.setModifyTime(Long.valueOf(map.get("createTime")) * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (file.getThumbnail() == null)
			file.setThumbnail(file.getPath());

		return true;
	}

	public static void mediaStoreFileScan(Context context, File file) {
		Uri uri = Uri.fromFile(file);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}

	public static Bitmap getThumbnail(Context context, String md5, String icon) {
		// HVGA displays get 80 px thumbnails and all others get 48 px.
		int size = MelridexContext.mSystemInfo.getDisplay() == MelridexConst.HVGA ? 80 : 48;
		return getThumbnail(context, md5, icon, size);
	}

	public static Bitmap getThumbnail(Context context, String md5, String icon, int size) {
		// When the bitmap found has a different width, such as a local thumbnail file decoded at
		// its own size, it is scaled to size by size. The cache entry under the lowercased key is
		// then replaced.
		Bitmap bm = getThumbnail(context, md5, icon, size, size);
		if (bm != null && bm.getWidth() != size) {
			bm = getResizeImage(bm, size, size);
			md5 = md5.toLowerCase();
			MelridexContext.imageCache.put(md5, bm);
		}
		return bm;
	}

	/**
	 * Lookup order: the image cache, then MediaStore by numeric id, then a thumbnail file under
	 * .ebox/thumbnail. The key must parse as a long, otherwise null is returned without trying the
	 * local file. MediaStore results are resized and cached. The local file is tried only when
	 * offline or when net status is not 1 (Wi-Fi). It is returned at its own size without caching,
	 * and decode errors fall through to null.
	 */
	public static Bitmap getThumbnail(Context context, String md5, String icon, int width, int height) {
		Bitmap bm = null;
		if (md5 != null) {
			bm = Utils.getCatchThumbnail(md5);
			if (bm != null) {
				MLog.d(Utils.class.getSimpleName(), "catchHash has thumbnail prefect");
			} else {
				long id = 0;
				try {
					id = Long.parseLong(md5);
				} catch (Exception e) {
					MLog.d(Utils.class.getSimpleName(), " getThumbnail error " + md5);
					return bm;
				}
				bm = getThumbnailByID(context, icon, id);
				if (bm != null) {
					MLog.d(Utils.class.getSimpleName(), " MediaStore get thumbnail success");
					bm = getResizeImage(bm, width, height);
					md5 = md5.toLowerCase();
					MelridexContext.imageCache.put(md5, bm);
				} else {
					if (MelridexContext.mSystemInfo.hasOffLine() || (MelridexContext.mSystemInfo.getNetStatus() != 1)) {
						String localPath = MelridexContext.mSystemInfo.getUserSdPath()
								+ File.separator + ".ebox" + File.separator + "thumbnail" + File.separator + md5;
						File file = new File(localPath);
						if (file.exists() && file.isFile()) {
							try {
								InputStream in = new FileInputStream(localPath);
								bm = BitmapFactoryInstrumentation.decodeStream(in);
								in.close();
								MLog.d(Utils.class.getSimpleName(), " get local thumbnail path : " + localPath);
								return bm;
							} catch (Exception e) {
							}
						}
					}

					MLog.d(Utils.class.getSimpleName(), " local didn't thumbnail");
				}
			}
		}
		return bm;
	}

	/**
	 * Only the bt_avi and bt_jpg icons map to video and image MICRO_KIND thumbnails, and any other
	 * icon returns null. Exceptions and OutOfMemoryError are caught, so a failed decode also gives
	 * null.
	 */
	public static Bitmap getThumbnailByID(Context context, String icon, long id) {
		Bitmap bm = null;
		try {
			if ("bt_avi".equals(icon)) {
				BitmapFactory.Options bfo = new BitmapFactory.Options();
				bfo.inDither = false;
				bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bm = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
						MediaStore.Video.Thumbnails.MICRO_KIND, bfo);
			} else if ("bt_jpg".equals(icon)) {
				BitmapFactory.Options bfo = new BitmapFactory.Options();
				bfo.inDither = false;
				bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bm = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
						MediaStore.Images.Thumbnails.MICRO_KIND, bfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
		}

		return bm;
	}

	/**
	 * Here the thumbnail field holds a MediaStore id. The id lookup acts as a gate: when it gives
	 * nothing, null is returned. For images, the original file at objectPath is then decoded at
	 * reduced size instead. Other types scale the MediaStore bitmap. After OutOfMemoryError,
	 * whatever bitmap was assigned last is returned.
	 */
	public static Bitmap getThumBitmapForSize(Context context, Details file, float width, float height) {
		Bitmap bitmap = null;
		try {
			String thumbnail = file.getThumbnail();
			if (thumbnail != null) {
				long id = 0;
				try {
					id = Long.parseLong(thumbnail);
				} catch (Exception e) {
					MLog.d(Utils.class.getSimpleName(), " getThumbnail error " + thumbnail);
					return bitmap;
				}
				bitmap = getThumbnailByID(context, file.getIcon(), id);
				if (bitmap == null)
					return bitmap;
				if ("bt_jpg".equals(file.getIcon())) {
					bitmap = getThumbnailOption(context, file.getObjectPath(), width, height);
				} else
					bitmap = getResizeImage(bitmap, width, height);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes in two passes. The first pass reads only the dimensions, and inSampleSize is then
	 * the whole-number ratio of the original width to the target width. Example: a 4000 px image
	 * with width 200 gives 20, which the decoder rounds down to a power of two (16), so the result
	 * is about 250 px wide. Only a ratio of 0 or 1 leads to an explicit resize to width by height.
	 * An unreadable file gives outWidth -1, a ratio of 1 and a null result.
	 */
	public static Bitmap getThumbnailOption(Context context, String filePath, float width, float height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 只读取图片尺寸
		BitmapFactoryInstrumentation.decodeFile(filePath, options);
		// options.outWidth获取图片的宽，bitmap对应于图片的width
		int desWidth = (int) (options.outWidth / width);
		if (desWidth <= 0)
			desWidth = 1;
		options.inSampleSize = desWidth;// 缩放比例
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filePath, options);

		if (desWidth == 1)
			bitmap = getResizeImage(bitmap, width, height);
		return bitmap;
	}

	/**
	 * Draws an opaque rounded rectangle as a mask, then draws the source with SRC_IN, so only
	 * source pixels inside the mask are kept and the mask colour itself never shows. The output is
	 * a new bitmap of the same size, and the input is not changed.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);// 创建一个相同大小的画布
		Canvas canvas = new Canvas(output);// 初始化画布绘制的图像到icon上

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);// 设置画笔无锯齿
		canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

		paint.setColor(color);
		canvas.drawRoundRect(rectF, radius, radius, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);// 绘制图像

		return output;
	}

	/**
	 * Lists one folder level for the local browser and skips .ebox. Folders become type 1 entries
	 * and are inserted at index 0, so they come before files but in reverse listing order. Files
	 * under the user root are first looked up in ActionDB by their relative path. Unknown files
	 * get a new entry whose thumbnail is the MediaStore image id as text. An unreadable folder
	 * makes listFiles return null, which is logged, and an empty list is returned.
	 */
	public static ArrayList<Details> getThumbnailForLocal(Context context, File f) {
		ArrayList<Details> localList = new ArrayList<Details>();
		try {
			if (f.exists() && f.isDirectory()) {
				for (File fi : f.listFiles()) {
					boolean isBefore = false;
					String name = fi.getName();
					if (name.equals(".ebox"))
						continue;
					String absolutePath = fi.getAbsolutePath();
					Details detail = null;
					if (fi.isDirectory()) {
						detail = new Details();
						detail.setFileType(1);
						detail.setName(name);
						detail.setObjectPath(absolutePath);
						// The relative path drops the user root: with root "/sdcard/u",
						// "/sdcard/u/pics" gives "/pics".
						if (absolutePath.startsWith(MelridexContext.mSystemInfo.getUserSdPath())) {
							detail.setPath(absolutePath.substring(MelridexContext.mSystemInfo.getUserSdPath().length()));
						}

						isBefore = true;
						detail.setIcon("bt_folder");
						detail.setThumbnail(detail.getPath());
						detail.setSuccess(false);
					} else {
						if (absolutePath.startsWith(MelridexContext.mSystemInfo.getUserSdPath()))
							detail = ActionDB.queryFileByPath(context,
									fi.getAbsolutePath().substring(MelridexContext.mSystemInfo.getUserSdPath().length()));
						if (detail == null) {
							detail = new Details();
							detail.setFileType(0);
							detail.setName(name);
							if (absolutePath.startsWith(MelridexContext.mSystemInfo.getUserSdPath())) {
								detail.setPath(absolutePath.substring(MelridexContext.mSystemInfo.getUserSdPath().length()));
							}
							detail.setSize(fi.length());

							detail.setIcon(getDetailsIcon(context, name));
							int id = ThumbnailUtil.getImageThumbnailId(context, context.getContentResolver(), absolutePath);
							detail.setThumbnail(String.valueOf(id));
							detail.setSuccess(true);
							detail.setThumbExists(false);
							detail.setModifyTime(fi.lastModified());
						}
						detail.setObjectPath(absolutePath);
					}
					if (isBefore) {
						localList.add(0, detail);
					} else
						localList.add(detail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " getLocalListFile error " + e.getMessage());
		}

		return localList;
	}

	/**
	 * Flat listing of one folder, filtered by icon. Subfolders are always skipped; bt_jpg keeps
	 * only image endings, bt_avi keeps only video endings, and any other icon keeps every file.
	 * Each entry's path and thumbnail hold the folder's own name, not the file's.
	 */
	public static ArrayList<Details> getFilesForLocal(Context context, File f, String icon) {
		ArrayList<Details> localList = new ArrayList<Details>();
		try {
			if (f.exists()) {
				for (File fi : f.listFiles()) {
					String name = fi.getName();
					String absolutePath = fi.getAbsolutePath();
					if (fi.isDirectory() || ("bt_jpg".equals(icon) && !Utils.checkEndsWithInStringArray(name,
							context.getResources().getStringArray(R.array.fileEndingImage)))
							|| ("bt_avi".equals(icon) && !Utils.checkEndsWithInStringArray(name,
									context.getResources().getStringArray(R.array.fileEndingVideo))))
						continue;
					Details detail = new Details();
					detail.setPath(f.getName());
					detail.setFileType(0);
					detail.setName(name);
					detail.setSize(fi.length());
					detail.setIcon(icon);
					detail.setThumbnail(detail.getPath());
					detail.setSuccess(false);
					detail.setThumbExists(false);
					detail.setObjectPath(absolutePath);
					localList.add(detail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " getLocalListFile error " + e.getMessage());
		}
		return localList;
	}

	/**
	 * The first matching group of endings wins, in this order: image, package, video, audio, web,
	 * text, doc, ppt, xls, pdf. No match gives bt_file.
	 */
	public static String getDetailsIcon(Context context, String name) {
		String icon = "bt_file";
		if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingImage))) {
			icon = "bt_jpg";
		} else if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingPackage))) {
			icon = "bt_rar";
		} else if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingVideo))) {
			icon = "bt_avi";
		} else if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingAudio))) {
			icon = "bt_mp3";
		} else if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingWeb))) {
			icon = "bt_html";
		} else if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingText))) {
			icon = "bt_txt";
		} else if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingDoc))) {
			icon = "bt_doc";
		} else if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingPpt))) {
			icon = "bt_ppt";
		} else if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingXls))) {
			icon = "bt_xls";
		} else if (checkEndsWithInStringArray(name, context.getResources().getStringArray(R.array.fileEndingPdf))) {
			icon = "bt_pdf";
		}
		return icon;
	}

	/**
	 * Returns a drawable id: default_fileicon for null details, the back_up_level drawable for
	 * that icon name, and otherwise one chosen by file type and name in getResItByFileName.
	 */
	public static int getDetailsIcon(Context context, Details details) {
		int mIcon;
		if (details == null) {
			mIcon = context.getResources().getIdentifier(
					"default_fileicon",
					"drawable",
					context.getPackageName());
		} else {
		    if ("back_up_level".equals(details.getIcon())) {
                mIcon = R.drawable.back_up_level;
            }
			else
				mIcon = Utils.getResItByFileName(context,
						Long.valueOf(details.getFileType()),
						details.getName());
		}
		return mIcon;
	}

	// 获取文件类型
	public static String getSuffix(String fileName) {
		// Returns the lowercased text after the last dot, so "A.Tar.GZ" gives "gz". A null name or
		// one without a dot gives "unknown". A trailing dot, as in "a.", gives the last token "a".
		String suffix = "unknown";
		if (null != fileName && fileName.contains(".")) {
			StringTokenizer st = new StringTokenizer(fileName.toLowerCase(), ".");
			if (st.countTokens() >= 0) {
				while (st.hasMoreTokens()) {
					suffix = st.nextToken();
				}
				return suffix;
			}
		}
		return "unknown";
	}

	/**
	 * Looks only at the last path segment, so dots in folder names are ignored. Case is kept and a
	 * name without a dot gives "": "x/a.b/c" gives "" and "Pic.JPG" gives "JPG".
	 */
	public static String getFileSuffix(String filename) {
		File f = new File(filename);

		return f.getName().lastIndexOf(".") < 0 ? "" : f.getName().substring(f.getName().lastIndexOf(".") + 1, f.getName().length());
	}

	/**
	 * Cuts from the last dot onward: "a.tar.gz" gives "a.tar". Null, empty or dot-free names come
	 * back unchanged. A dot in a folder part of the string also counts.
	 */
	public static String getFileNameNoSuffix(String fileName) {
		if (fileName == null || fileName.length() <= 0) {
			return fileName;
		} else {
			int pos = fileName.lastIndexOf('.');
			if (pos < 0 || pos >= fileName.length()) {
				return fileName;
			} else {
				return fileName.substring(0, pos);
			}
		}
	}

	/**
	 * Only the checked name is lowercased, so the endings in the array must already be lowercase.
	 * The first match returns true, and an empty array gives false.
	 */
	public static boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
		for (String aEnd : fileEndings) {
			if (checkItsEnd.toLowerCase().endsWith(aEnd))
				return true;
		}
		return false;
	}

	/**
	 * Recursive delete that refuses only null and "/". Each child folder is emptied before it is
	 * deleted. The result reports only whether the top path itself was removed. A null listFiles
	 * result is caught and gives false.
	 */
	public static boolean toDelSysFile(String path) {
		boolean flag = false;
		if (path != null && !path.equals("/")) {
			try {
				File f = new File(path);
				if (f.exists()) {
					if (f.isDirectory()) {
						for (File fi : f.listFiles()) {
							if (fi.isDirectory())
								toDelSysFile(fi.getAbsolutePath());
							fi.delete();
						}
					}
					flag = f.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MLog.e(Utils.class.getSimpleName(), " toDelFile error " + e.getMessage());
				return false;
			}
		}
		return flag;

	}

	// 删除本地数据库须要加限制 防止数据库被删除
	public static boolean toDelFile(String path) {
		// Same recursive delete as toDelSysFile, but it also refuses any path starting with the
		// user root followed by .ebox. The check is a plain string prefix, and it runs again for
		// every child because the recursion calls this method.
		boolean flag = false;
		if (path != null && !path.equals("/")
				&& !path.startsWith(MelridexContext.mSystemInfo.getUserSdPath() + File.separator + ".ebox")) {
			try {
				File f = new File(path);
				if (f.exists()) {
					if (f.isDirectory()) {
						for (File fi : f.listFiles()) {
							if (fi.isDirectory())
								toDelFile(fi.getAbsolutePath());
							fi.delete();
						}
					}
					flag = f.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MLog.e(Utils.class.getSimpleName(), " toDelFile error " + e.getMessage());
				return false;

			}

		}
		return flag;

	}

	/**
	 * Both names are relative to the user root and are appended to it. The thumbnail record is
	 * moved in ActionDB only after the rename on disk succeeds. A missing old file or a failed
	 * renameTo returns false.
	 */
	public static boolean toReName(Context context, String oldName, String newName, String pid) {
		boolean flag = false;
		if (oldName != null && !oldName.equals("/") && newName != null && !newName.equals("/")) {

			String net = MelridexContext.mSystemInfo.getUserSdPath() + newName;
			String local = MelridexContext.mSystemInfo.getUserSdPath() + oldName;
			File f = new File(local);
			if (f.exists()) {
				try {
					if (f.renameTo(new File(net))) {
						ActionDB.updateThumbnail(context, local, net, pid);
						flag = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					MLog.e(Utils.class.getSimpleName(), " toReName error " + e.getMessage());
					return false;
				}
			}
		}
		return flag;

	}

	/**
	 * Copies only when the source is in the temp folder or outside the user root. A source already
	 * in the user area is left alone, and the method still returns true. newName is relative to
	 * the user root. The 1 MB buffer is written with a 1 ms sleep after each chunk. A failure
	 * during the copy sets the result to false, but the partial file is still closed and scanned.
	 */
	public static boolean toCopy(Context context, String oldName, String newName) {
		boolean flag = true;

		MLog.d(Utils.class.getSimpleName(), " toCopy " + oldName + " to  " + newName);
		String downPath = MelridexContext.mSystemInfo.getUserSdPath() + newName;

		File f = new File(oldName);
		if (f.getAbsolutePath().startsWith(MelridexContext.mSystemInfo.getTmpFilePath())
				|| !f.getAbsolutePath().startsWith(MelridexContext.mSystemInfo.getUserSdPath())) {

			Utils.isExitParent(downPath);

			InputStream inpuStream = null;
			FileOutputStream out = null;
			try {
				inpuStream = new FileInputStream(f);
				out = new FileOutputStream(new File(downPath));
				byte[] buff = new byte[1024 * 1024];
				int len = 0;
				try {
					while ((len = inpuStream.read(buff)) >= 0) {
						out.write(buff, 0, len);
						Thread.sleep(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					flag = false;
				}

				out.close();
				inpuStream.close();
				mediaStoreFileScan(context, new File(downPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				flag = false;
				MLog.e(Utils.class.getSimpleName(), " toCopy error " + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				flag = false;
				MLog.e(Utils.class.getSimpleName(), " toCopy error " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
				MLog.e(Utils.class.getSimpleName(), " toCopy error " + e.getMessage());
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (inpuStream != null)
						inpuStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;

	}

	/**
	 * Uses the same source rule as toCopy but moves the file with renameTo, which cannot cross
	 * mount points. A missing source returns false. A source already inside the user area returns
	 * true without being moved.
	 */
	public static boolean toMove(Context context, String oldName, String newName) {
		boolean flag = true;

		MLog.d(Utils.class.getSimpleName(), " toCopy " + oldName + " to  " + newName);
		String downPath = MelridexContext.mSystemInfo.getUserSdPath() + newName;

		File f = new File(oldName);
		if (f.getAbsolutePath().startsWith(MelridexContext.mSystemInfo.getTmpFilePath())
				|| !f.getAbsolutePath().startsWith(MelridexContext.mSystemInfo.getUserSdPath())) {

			Utils.isExitParent(downPath);

			if (f.exists()) {
				try {
					flag = f.renameTo(new File(downPath));
					mediaStoreFileScan(context, new File(downPath));
				} catch (Exception e) {
					e.printStackTrace();
					MLog.e(Utils.class.getSimpleName(), " toMove error " + e.getMessage());
					flag = false;
				}
			} else {
				flag = false;
			}
		}
		return flag;

	}

	/**
	 * Adds up file sizes under path recursively, skipping .ebox at every level, and only when the
	 * path contains the sd root. The running total is passed in and returned, so callers start it
	 * at 0. If a folder cannot be listed, the error is logged and the total so far is returned.
	 */
	public static long getUserCatch(String path, long catchSize) {
		if (path.contains(MelridexContext.mSystemInfo.getSdPath())) {
			File f = new File(path);
			try {
				if (f.exists()) {
					for (File fi : f.listFiles()) {
						if (fi.getName().equals(".ebox"))
							continue;
						if (fi.isDirectory())
							catchSize = getUserCatch(fi.getAbsolutePath(), catchSize);
						else
							catchSize += fi.length();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				MLog.e(Utils.class.getSimpleName(), " getUserCatch error " + e.getMessage());
			}
		}

		return catchSize;

	}

	/**
	 * Same recursive sum without the root or .ebox filters, so it also counts the app's own data.
	 */
	public static long getSysCatch(String path, long catchSize) {
		File f = new File(path);
		try {
			if (f.exists()) {
				for (File fi : f.listFiles()) {
					if (fi.isDirectory())
						catchSize = getSysCatch(fi.getAbsolutePath(), catchSize);
					else
						catchSize += fi.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " getSysCatch error " + e.getMessage());
		}
		return catchSize;

	}

	/**
	 * Replaces every "%%" placeholder in a string, so ("%% files", 3) gives "3 files". The double
	 * overload uses Java's default number text, so 2 becomes "2.0".
	 */
	public static String replace(String val, int ival) {
		return val.replace("%%", "" + ival);
	}

	public static String replace(String val, double dval) {
		return val.replace("%%", "" + dval);
	}

	public static String replace(String val, String dval) {
		return val.replace("%%", dval);
	}

	/**
	 * Clears the accounts, configs, servers, details and contacts tables, resets the in-memory
	 * device and server state, and marks the context as logged out. The server url is read before
	 * mServerInfo.reSet(), so that initAsDefault can rebuild a default server with the same
	 * address. Reversing those two steps would lose the address.
	 */
	public static void reSetSystem(Context context) {
		ActionDB.reSetAccounts(context);
		ActionDB.reSetCongfigs(context);
		ActionDB.reSetServers(context);
		ActionDB.reSetDetails(context);
		ActionDB.reSetContacts(context);
		String ip = MelridexContext.mServerInfo.getUrl();
		MelridexContext.mDevice.reSet();
		MelridexContext.mServerInfo.reSet();
		MelridexContext.logout = true;
		initAsDefault(ip);
		SharedPreferences mPrefs = context.getSharedPreferences(MelridexConstants.prefs_serveraddr, Activity.MODE_PRIVATE);
		mPrefs.getBoolean("melridex_shortcut", true);
		
		new ArrayList<>();
		MelridexContext.mApi = null;
	}

	/**
	 * Writes each byte as its high and then low nibble, giving 32 lowercase hex digits. Null input
	 * returns null.
	 */
	public static String getMd5(String plainText) {
		String md5 = null;
		if (plainText != null) {
			MessageDigest messageDigest = null;
			try {
				messageDigest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return md5;
			}
			messageDigest.update(plainText.getBytes());

			byte[] b = messageDigest.digest();
			StringBuilder md5String = new StringBuilder();
			for (byte x : b) {
				md5String.append(Integer.toHexString((x >> 4) & 0xf));
				md5String.append(Integer.toHexString(x & 0xf));
			}
			md5 = md5String.toString();
		}
		return md5;
	}

	/**
	 * Gives the same output as getMd5 for non-null input. Masking with 0xF after the shift removes
	 * the sign bits, so the byte 0xF3 (k = -13) still gives 'f' and then '3'. Null input throws
	 * inside the try, which is logged, and null is returned.
	 */
	public static String md5(String plainText) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String str = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(plainText.getBytes());
			byte[] digest = messageDigest.digest();
			char[] result = new char[32];
			int i = 0;
			int j = 0;
			for (;;) {
				if (i >= 16) {
					str = new String(result);
					break;
				}
				int k = digest[i];
				result[(j++)] = hexDigits[(0xF & k >>> 4)];
				result[(j++)] = hexDigits[(k & 0xF)];
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(Utils.class.getSimpleName(), " md5 error " + e.getMessage());
			return str;
		}
		return str;
	}

	/**
	 * Stretches to exactly w by h, ignoring the aspect ratio. Unlike getResizeImage, it does not
	 * recycle the source bitmap.
	 */
	public static Bitmap reSizeBitmap(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = (float) w / width;
		float scaleHeight = (float) h / height;
		matrix.postScale(scaleWidht, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Returns true only when vo is larger than vn at the first position where they differ,
	 * comparing numbers, so "1.10" beats "1.9". Equal leading parts give false even if one version
	 * has more parts: "1.2" against "1.2.1" is false either way. A non-numeric part throws
	 * NumberFormatException.
	 */
	public static boolean checkVersion(String vn, String vo) throws Exception {
		String list1[] = vn.split("\\.");

		int[] v2 = new int[list1.length];
		for (int i = 0; i < list1.length; i++) {
			v2[i] = Integer.valueOf(list1[i]);
		}

		String list2[] = vo.split("\\.");
		int[] v1 = new int[list2.length];
		for (int i = 0; i < list2.length; i++) {
			v1[i] = Integer.valueOf(list2[i]);
		}

		for (int i = 0; i < Math.min(v1.length, v2.length); i++) {
			if (v1[i] != v2[i]) {
				return v1[i] > v2[i] ? true : false;
			}
		}
		return false;
	}

	/**
	 * Upper-case nibble table for bytes2Hex, whose output is lowercased afterwards.
	 */
	private final static String HEXES = "0123456789ABCDEF";

	/**
	 * Uploads the crash report named by ExceptionFile together with the MEID. The file is deleted
	 * only after the server reports success, so a failed upload leaves it for another try. With no
	 * report file, only a toast is shown. The upload runs on the caller's thread, and any
	 * exception is only printed.
	 */
	public static void sendErrorLog(Context context) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("type", "android");
		map.put("deviceUuid", MelridexContext.mSystemInfo.getMEID());
		String path = ExceptionFile.getInstance().getCrashReportFiles(context);
		if (path == null) {
			Utils.MessageBox(context, context.getResources().getString(R.string.upload_errorlog));
		} else {
			try {
				byte[] buffer = new byte[8196];
				File file = new File(path);
				FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream((int) file.length());
				int read;
				try {
					while ((read = fis.read(buffer, 0, 8196)) != -1) {
						baos.write(buffer, 0, read);
					}
				} finally {
					fis.close();
				}

				GPBUtils gpb = new GPBUtils(MelridexContext.mServerInfo.getUrl() + "/api.php/1/report");

				if (gpb.getResult(map, baos.toByteArray())) {
					file.delete();
					Utils.MessageBox(context, context.getResources().getString(R.string.upload_suc));
				} else {
					Utils.MessageBox(context, context.getResources().getString(R.string.upload_false));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 用内置公钥解密参数中的密文，返回其中的mdc值
	static public int encryptRSA(String param) throws Exception {
		// Decrypts the second piece of param with the embedded public key: the piece is
		// Base64-decoded, RSA PKCS#1 decrypted, parsed as JSON, and its integer mdc value is
		// returned. Each crypto failure is rethrown as a plain Exception with its own message.
		// Input without a second piece fails before the key is built.
		if (param == null) {
			throw new Exception("paramters is null");
		}
		// Turning "||" into ";;" lets either separator work, so "a||b" and "a;;b" both give the
		// data "b".
		param = param.replace("||", ";;");
		String str[] = param.split(";;");
		String key2 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBZ4u90z6M6LPT2lJArlJYkLS6YNEx1RXUn1crZQltmyUxk5vPL9TUCFuNZyA3b3BYHiV8hcXgSk+331V5t53YJMT8Xv+UCnJnO3KSvSmMXLPcnG76P5Dj0m3DMQ/EwZSROjGb1kNtgo3NW6il1rIqukQjSNWKosqot7HOFh/TLwIDAQAB";
		String data = null;
		try {
			data = str[1];
		} catch (Exception e) {
			throw new Exception("公钥非法");
		}
		RSAPublicKey pub = null;
		try {
			byte[] bb = Base64.decode(key2);
			KeyFactory factory = KeyFactory.getInstance("RSA");
			pub = (RSAPublicKey) factory.generatePublic(new X509EncodedKeySpec(bb));
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("公钥非法");
		} catch (NullPointerException e) {
			throw new Exception("公钥数据为空");
		}
		if (pub == null) {
			throw new Exception("解密公钥为空");
		}
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
			cipher.init(Cipher.DECRYPT_MODE, pub);
			byte[] reslut = cipher.doFinal(Base64.decode(data));
			JSONObject json = new JSONObject(new String(reslut));
			if (json.has("mdc")) {
				return json.getInt("mdc");
			} else {
				throw new Exception("get json key error");
			}
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此解密算法");
		} catch (NoSuchPaddingException e) {
			throw new Exception("解密异常");
		} catch (InvalidKeyException e) {
			throw new Exception("解密私钥非法,请检查");
		} catch (IllegalBlockSizeException e) {
			throw new Exception("密文长度非法");
		} catch (BadPaddingException e) {
			throw new Exception("密文数据已损坏");
		}
	}
	
	/**
	 * HVGA gives 72 px squares and all other displays 48 px, which differs from the 80 px used by
	 * getThumbnail.
	 */
	public static Bitmap getResizeImage(Bitmap bitmap) {
		int resize;
		if (MelridexContext.mSystemInfo.getDisplay() == MelridexConst.HVGA)
			resize = 72;
		else
			resize = 48;

		return getResizeImage(bitmap, resize, resize);
	}

	/**
	 * Scales to w by h regardless of aspect ratio, then recycles the source, so callers must not
	 * use the bitmap they passed in afterwards. Null input returns null.
	 */
	public static Bitmap getResizeImage(Bitmap bitmap, float w, float h) {
		if (bitmap == null)
			return null;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// 创建一个matrix对象
		Matrix matrix = new Matrix();

		// 设定比例
		matrix.postScale(w / bitmapWidth, h / bitmapHeight);
		// 获得新的渐图
		Bitmap resbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		bitmap.recycle();
		return resbitmap;
	}

	/**
	 * Puts inBmp under a frame decoded from the given resource in a LayerDrawable. The picture
	 * layer fills the bounds, and the frame layer is inset 25 px on every side.
	 */
	public static LayerDrawable makeBmp(Context context, Bitmap inBmp, int backkageId) {
		Bitmap outer = BitmapFactoryInstrumentation.decodeResource(context.getResources(), backkageId, new BitmapFactory.Options());
		Drawable[] layers = { new BitmapDrawable(inBmp), new BitmapDrawable(outer) };
		LayerDrawable outBmp = new LayerDrawable(layers);

		int diff = 0;
		outBmp.setLayerInset(0, diff, diff, diff, diff);
		diff = 25;
		outBmp.setLayerInset(1, diff, diff, diff, diff);

		return outBmp;
	}

	/**
	 * Builds a placeholder main server with id "0", name ".", port 0 and status 1, using ip as
	 * both address and pc name. The pc and ip values are then copied into mServerInfo's main name
	 * and url.
	 */
	public static void initAsDefault(String ip) {
		ServerBean server = new ServerBean();
		server.setId("0");
		server.setName(".");
		server.setIp(ip);
		server.setPc(ip);
		server.setPort(0);
		server.setStatus(1);
		MelridexContext.mServerInfo.setMainBean(server);
		MelridexContext.mServerInfo.setMainName(server.getPc());
		MelridexContext.mServerInfo.setUrl(server.getIp());
	}

	public static String formatPath(String str) {
		return str.replace("//", "/");
	}

	public static int getLine() {
		// Index 1 of a fresh stack trace is the caller's frame, so this reports the line that
		// called getLine. Index 0 would be getLine itself.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getLineNumber();
	}

	public static String getFile() {
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName();
	}

	public static void onSubmitOpen(Context context, String filePath, String icon) {
		try {
			filePath = filePath.replace(" ", "%20");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(Utils.sanitizeFilePath(filePath));
			if ("bt_jpg".equals(icon))
				intent.setDataAndType(uri, "image/*");
			else if ("bt_avi".equals(icon))
				intent.setDataAndType(uri, "video/*");
			else if ("bt_mp3".equals(icon))
				intent.setDataAndType(uri, "audio/*");
			else if ("bt_txt".equals(icon))
				intent.setDataAndType(uri, "text/*");
			else
				intent.setDataAndType(uri, "application/*");
			context.startActivity(intent);
		} catch (Exception e) {
			MessageBox(context, context.getResources().getString(R.string.file_no_exist));
			e.printStackTrace();
		}

	}

	/**
	 * param is a regular expression, not plain text, so "." matches any character. Matches are
	 * counted without overlap and case is ignored: "aAa" with "a" gives 3, and "aaaa" with "aa"
	 * gives 2.
	 */
	public static Integer strCount(String source, String param) {
		int count = 0;

		Pattern p = Pattern.compile(param, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(source);
		m.reset();

		while (m.find()) {
			count += 1;
		}

		return count;
	}

	/**
	 * A positive isShare picks a folder drawable: 2 and 3 have their own icons, and any other
	 * positive value gets the plain one. Otherwise the lowercased extension is used as a drawable
	 * name, so "report.PDF" looks up "pdf". Numeric or unmatched extensions, and names without
	 * one, fall back to default_fileicon because getIdentifier returns 0 when nothing matches.
	 */
	@SuppressLint("DefaultLocale")
	public static int getResItByFileName(Context context, Long isShare, String fileName) {

		int resId = 0;
		// 共享文件夹图标与本地文件夹不同
		if (isShare > 0) {
			if (isShare == 2) {
				resId = R.drawable.ic_w_share;
			} else if (isShare == 3) {
				resId = R.drawable.ic_w_beshare;
			} else {
				resId = R.drawable.ic_w_5;
			}

		} else {
			String ext = getFileSuffix(fileName).toLowerCase();
			if (NumberUtils.isNumeric(ext)) {
				resId = context.getResources().getIdentifier("default_fileicon", "drawable", context.getPackageName());
			} else {
				if (! "".equalsIgnoreCase(ext)) {
					resId = context.getResources().getIdentifier(ext, "drawable", context.getPackageName());
				}
				if (resId == 0) {
					resId = context.getResources().getIdentifier("default_fileicon", "drawable", context.getPackageName());
				}
			}
		}

		return resId;
	}
	
	/**
	 * Joins the external storage folder, a fixed subfolder and the English app name from
	 * MelridexContext.cxt. The literal starts with a slash right after File.separator.
	 * formatPathString removes that doubled separator and the trailing one, and exactly one
	 * trailing separator is then added back.
	 */
	public static String getSystemStorePath() {
		// 获取SDCard路径
		String sdPath = Environment.getExternalStorageDirectory() + File.separator + "/intelligenceportal/ixlavik/"
				+ MelridexContext.cxt.getString(R.string.app_name_en) + File.separator;
		return formatPathString(sdPath) + File.separator;
	}
	
	/**
	 * 目录路径转换
	 * @param str
	 * @return
	 */
	public static String formatPathString(String str) {
		// java.io.File normalises the text, so "/a//b/" becomes "/a/b" with the trailing slash
		// removed.
		File f = new File(str);
		return f.getPath();
	}
	
	/**
	 * 判断邮箱格式是否正确
	 * @param strEmail
	 * @return 邮箱格式正确返回true ,否则返回false
	 */
	public static boolean isEmail(String strEmail) {
		String strPattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	
	/**
	 * 动态设置listview的高度
	 * @param listView
	 */
	 public static void setListViewHeightBasedOnChildren(ListView listView) {
	        // 获取listview的adapter
	        ListAdapter listAdapter = listView.getAdapter();
	        // Each row is built fresh from the adapter and measured with unspecified size (0, 0).
	        // The summed heights plus one divider between each pair of rows become the fixed
	        // layout height: three 40 px rows with 1 px dividers give 122.
	        if (listAdapter == null) {
	            return;
	        }
	        
	        int height = 0;// 总高度
	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
	            View listItem = listAdapter.getView(i, null, listView);
	            // 计算子项View 的宽高
	            listItem.measure(0, 0);
	            // 计算所有子项的高度 
	            height = height + listItem.getMeasuredHeight();
	        }
	        
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = height + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
	                                                                                               
	        // 为listview设置新的布局参数
	        listView.setLayoutParams(params);
	        
	    }
	
	 /**
	  * 截取浮点型小数几位
	  * @param value
	  * @param scale
	  * @return
	  */
	  public static float catFloatValue(float value, int scale) {
			// Going through String.valueOf keeps the float's short decimal text. So 2.675f is read
			// as exactly "2.675" and rounds half-up to 2.68 at scale 2, even though its binary
			// value is slightly below 2.675.
			BigDecimal b = new BigDecimal(String.valueOf(value));
			return b.setScale(scale, BigDecimal.ROUND_HALF_UP)
					.floatValue();
		}
	  
	  
	  public static boolean hasPermission(Context context, String permission){
		  // Checks whether the permission is granted to the current IPC caller, or to this app
		  // itself when there is no incoming binder call.
		  return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	  }
}
