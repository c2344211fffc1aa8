/*
 * Manages HTML5 app bundles stored as per-app folders under an "html5" directory in the app's
 * files area, keeping one cached manager per app id. A caller obtains a manager, calls loadApp to
 * read the bundle's MANIFEST.properties, and can then ask for the main page URL, version, key or
 * an MD5 check. unzip extracts a downloaded archive into the app folder, and startApp or
 * startPayApp launch DroidHtml5 with the app id and extras. The payment return URL is held in a
 * static field shared by all managers.
 */
package com.galtaria.webserver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.galtaria.webserver.utils.MD5Utils;
import com.galtaria.webserver.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * HTML5应用库管理器
 */
public final class AppManager {

	/**
	 * Cache keyed by app id; being a WeakHashMap, an entry can disappear once its key string is no
	 * longer strongly referenced elsewhere.
	 */
	private static WeakHashMap<String, AppManager> html5Managers = new WeakHashMap<String, AppManager>();
	static final String TAG = AppManager.class.getSimpleName();
	private static String backmerchanturl="";//支付应用的返回地址
	public static final String PROPERTIES_FILE_NAME= "MANIFEST.properties";
	public static final String PROPERTIES_KEY_KEY = "KEY";
	public static final String PROPERTIES_KEY_VERSION="VERSION";
	public static final String PROPERTIES_KEY_MAIN="MAIN";
	
	private String appId;
	private Properties manifest;
	private File appHome;
	private Context context;
	private File html5Home; 

	public static AppManager getAppManager(Context context, String appId) {
		AppManager manager ;
		if(html5Managers.containsKey(appId)) {
			manager = html5Managers.get(appId);
		} else {
			manager = new AppManager(context, appId);
			html5Managers.put(appId, manager);
		}
		return manager;
	}
	
	/**
	 * Unlike getAppManager, always builds a fresh manager, so any previously loaded manifest is
	 * discarded.
	 */
	public static AppManager newAppManager(Context context, String appId) {
		if(html5Managers.containsKey(appId)) {
			html5Managers.remove(appId);
		}
		AppManager manager = new AppManager(context, appId);
		html5Managers.put(appId, manager);
		return manager;
	}
	
	private AppManager(Context context, String appId) {
		this.context=context;
		this.appId=appId;
		this.html5Home = getHtml5Home();
		this.appHome = getAppHome();
	}

	/**
	 * 获取并校验应用, eg: MANIFEST 
	 * @return
	 */
	public final boolean loadApp() {
		// The app folder is recomputed before checking existence, so a folder created by unzip
		// since construction is seen.
		this.appHome = getAppHome();
		boolean bLoaded = false;
		if(appHome.exists()) {
			if(loadManifest()) {
				bLoaded = true;
			}
		}
		return bLoaded;
	}
	
	/**
	 * 从应用属性文件加载属性、判断是否正常
	 * @return
	 */
	private boolean loadManifest() {
		boolean bSuccess = false;
		try {
			// getManifest already returns null on I/O failure; the catch also absorbs any other
			// runtime error, leaving manifest null and the result false.
			this.manifest = getManifest();
		} catch(Exception e) {
		}
		if(this.manifest != null) bSuccess = true;
		return bSuccess;
	}
	
	/**
	 * 判断应用是否可用
	 * @return
	 */
	public final boolean available() {
		boolean bExists = false;
		if( this.appHome.exists()
				&& this.manifest != null ) {
			bExists = true;
		}
		return bExists;
	}
	
	private File getHtml5Home() {
		File home = null;
		File filesDir = null;
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)) { // 如果外部存储装置可用
			filesDir = context.getExternalCacheDir();
			System.out.println("filesDir:"+filesDir);
		} else { // 内部存储装置
			filesDir=context.getFilesDir();
		}
		filesDir=context.getFilesDir();
		// Each app lives in its own subfolder of this directory, named by its app id (see
		// getAppHome).
		home=new File(filesDir, "html5"); // 应用库存放在此目录

		if (!home.exists()) { // 应用库目录不存在，创建该目录
			home.mkdirs();
		}
		return home;
	}

	public final String getAppId() {
		return this.appId;
	}

	public final boolean isAppExists() {
		return this.appHome.exists();
	}

	public final String getMainPage() throws IOException {
		
		System.out.println("manifest="+manifest);
		System.out.println("appHome="+appHome);
		// 如果未加载Manifest
		if (appHome == null || manifest == null) {
			System.out.println("appId="+appId);
			if (!loadApp()) { // 加载应用
				throw new IOException("App not loaded: " + appId);
			}
		}
		return "file:///"+new File(appHome, manifest.getProperty("MAIN")).getAbsolutePath();
	}

	public final File getAppHome() {
		if(html5Home==null) {
			html5Home = getHtml5Home();
		}
		return new File(this.html5Home, appId);
	}

	//读取配置文件信息
	public final Properties getManifest() {
		// Reads straight from disk on each call and does not update the manager's cached manifest.
		File manifestFile = new File(this.html5Home, appId+"/"+PROPERTIES_FILE_NAME);
		FileInputStream fis = null;
		Properties manifest = null; //配置文件信息对象
		try {
			fis = new FileInputStream(manifestFile);
			manifest = new Properties();
			manifest.load(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return manifest;
	}

	//获取应用版本
	public final String getAppVersion() {
		// Requires a loaded manifest; with a null manifest this throws NullPointerException. Same
		// for getAppKey.
		return manifest.getProperty(PROPERTIES_KEY_VERSION);
	}

	//获取应用KEY
	public final String getAppKey() {
		return manifest.getProperty(PROPERTIES_KEY_KEY);
	}

	//校验应用
	public final boolean verifyMd5(String indexMd5) {
		boolean verifyPassed = false;
		String appMd5 = MD5Utils.calcMD5Str(appHome.getAbsolutePath() );
		// A null indexMd5 never matches, so verification fails.
		if( appMd5.equals( indexMd5 ) ) {
			verifyPassed = true;
		}
		return verifyPassed;
	}

	/**
	 * 不跳转到支付页面
	 * @param productNo 商品编号
	 * @param location 坐标
	 */
	public final void startApp( String productNo, String location ) {
		System.out.println("----startApp-----p:"+productNo+"location:"+location);
		Intent intent = new Intent(context, DroidHtml5.class);
		intent.putExtra("PRODUCTNO", productNo);
		intent.putExtra("APP_ID", appId);
		intent.putExtra("LOCATION", location);
		context.startActivity(intent);
	}
	
	/**
	 * jsParam 支付参数
	 * @param productNo 商品编号
	 * @param location 坐标
	 * @param jsParam 支付参数
	 * @param backurl 返回地址
	 * @param RequestCode 回调返回参数状态
	 */
	public final void startPayApp( String productNo, String location,String jsParam, String backurl , int RequestCode) {
		// Wraps the parameter in a call to mynjFunction inside a single-quoted JS string; a null
		// jsParam becomes the text null.
		String jsParams = "javascript:mynjFunction('"+jsEscape(String.valueOf(jsParam))+"')";
		Intent intent = new Intent( this.context, DroidHtml5.class );
		intent.putExtra("PRODUCTNO", productNo);
		intent.putExtra("APP_ID", appId);
		intent.putExtra("LOCATION", location);
		intent.putExtra("JSPARAMS", jsParams);
		setBackmerchanturl(backurl);

		// Only an Activity can receive a result, so RequestCode is used only in that case;
		// otherwise the screen is started without a result callback.
		if(this.context instanceof Activity){
			((Activity)this.context).startActivityForResult(intent, RequestCode);
		} else{
			this.context.startActivity(intent);
		}
	}

	public final void startPayApp( String productNo, String location,
			String jsParam, String callback, String backurl , int RequestCode) {
		
		startPayApp(productNo, location, jsParam, backurl,RequestCode);
	}
	
	/**
	 * 解压现有压缩包
	 * @param appFile
	 * @return
	 */
	public final boolean unzip(String appFile){
		boolean unzipped = false;
		if(!this.appHome.exists()){
			this.appHome.mkdirs();
		}
		// On failure the whole app folder, including anything that was there before, is deleted so
		// no partial bundle remains.
		unzipped = ZipUtils.unzipArchive( new File(appFile), this.appHome );
		System.out.println("zipPath:"+appFile);
		System.out.println("appHome:"+this.appHome.getAbsolutePath());
		System.out.println(appHome.exists());
		System.out.println(Arrays.toString(appHome.list()));
		if(!unzipped){
			deleteRecursively(this.appHome);
		}
		return unzipped;
	}

	private static void deleteRecursively(File file) {
		// Children are deleted first because File.delete fails on a non-empty directory; listFiles
		// returns null for plain files, ending the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	private static String jsEscape(String s) {
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled; for example it's becomes it\'s.
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}


	public static String getBackmerchanturl() {
		return backmerchanturl;
	}

	public static void setBackmerchanturl(String backmerchanturl) {
		AppManager.backmerchanturl = backmerchanturl;
	}

}
