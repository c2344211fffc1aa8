/*
 * Application class that initializes the map SDK at process start and keeps itself in static
 * fields for global access. It also holds process-wide static state such as screen size, login
 * flags, server address prefixes and the currently playing video.
 */
package com.dalravia.fangxun;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.widget.TabHost;

import com.baidu.mapapi.SDKInitializer;

public class MyApp extends Application 
{

	/*像素宽和高*/
	public static int width;
	public static int height;
	private static MyApp sApplication;
	private static MyApp instance;
	public int  batteryLevel =0;//电池电量
	public static String webAddr = "";
	public static String lastWebAddr = "";
	public static String playingVideoInfo = "";
	public static int playingVideoId = 0;
	public static boolean cloudinfo = false;
	public static int isPublic=0;//公开登录是
	public static String httpHeader="http://203.0.113.20:8084";
	public static String pubhttpHeader=""; 
	public static int isLogin = 0; 
	public static int UserId = 1;
	public static int camId = 1;
	
	public static final String TAG = "Myapp";
	public static TabHost tabHost;
	public static final String SLEEP_INTENT = "org.videolan.vlc.SleepIntent";
	@Override
	public void onCreate()
	{
			//初始化地图控件
		SDKInitializer.initialize(getApplicationContext());
		// Both static references point at the same instance; they stay null until onCreate runs,
		// so each static getter returns null before then.
		sApplication = this;
		instance = this;
	}

	public static MyApp getInstance()
	{ 
	    return sApplication; 
	} 
	
	public static Context getAppContext() {
		return instance;
	}

	public static Resources getAppResources() {
		return instance == null ? null : instance.getResources();
	}
	
}
