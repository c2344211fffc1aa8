/*
 * Singleton that saves and reads one string under IS_UPDATE_FIRST in the private "guide"
 * preferences file. The first Context given to getInstance is kept for the life of the process,
 * and later contexts are ignored. If nothing has been saved, reading returns IS_UPDATE_FIRST_0.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class GuidePrefs {
    private static GuidePrefs instance = null;
    
    public static GuidePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new GuidePrefs(context);
        }
        return instance;
    }
    
    private final Context context;
    
    private GuidePrefs(Context context) {
        this.context = context;
    }
    
    public final void setUpdateFirst(String value) {
        SharedPreferences guide = context.getSharedPreferences("guide",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = guide.edit();
        editor.putString("IS_UPDATE_FIRST", value);
        // commit blocks until the write finishes, so the value is stored by the time the method
        // returns.
        editor.commit();
    }

    public final String getUpdateFirst() {
        SharedPreferences guide = context.getSharedPreferences("guide",
                Context.MODE_PRIVATE);
        return guide.getString("IS_UPDATE_FIRST", "IS_UPDATE_FIRST_0");
    }
}
