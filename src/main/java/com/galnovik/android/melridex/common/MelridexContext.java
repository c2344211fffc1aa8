package com.galnovik.android.melridex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.bean.ServerBean;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.model.ServerInfo;
import com.galnovik.android.melridex.model.SystemInfo;
import com.galnovik.android.melridex.model.SystemNotify;
import com.melridex.client.MelridexAPI;
import com.melridex.client.session.AuthSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cloud module's shared state. */
public class MelridexContext {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static Context cxt;
    public static MyApplication application;
    /** The client of the cloud server; built by Identity.isLogin. */
    public static MelridexAPI<AuthSession> mApi;

    public static SystemInfo mSystemInfo = new SystemInfo();
    public static ServerInfo mServerInfo = new ServerInfo();
    public static DeviceInfo mDevice = new DeviceInfo();
    public static SystemNotify mSystemNotify = new SystemNotify();

    public static List<ServerBean> deviceList = new ArrayList<ServerBean>();
    public static Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

    /** The portal's user kind: 0 and 1 are registered users, others (2) visitors. */
    public static int userType = -1;
    public static boolean SystemInitialized = false;
    public static boolean appdataLoaded = false;
    /** False while an operation that must not be repeated runs. */
    public static boolean threadIsable = true;
    public static boolean uploadStop = false;
    public static boolean logout = false;
    public static String message;
    /** The file another app shared to the cloud, waiting for its upload. */
    public static String sharedPath;
}
