/* Stand-in for the Baidu map SDK's initializer: there is no native engine to load, so it only
   notes the application context the map views run in. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
