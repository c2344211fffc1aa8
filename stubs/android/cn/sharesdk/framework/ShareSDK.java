/* Stand-in for Mob's ShareSDK (social sharing service, no served jar): gives out platforms by
   name; a platform answers its listener as the service would once it took a share. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static boolean started;

    public static void initSDK(Context context) {
        started = true;
    }

    public static void stopSDK(Context context) {
        started = false;
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
