package com.galnovik.android.melridex.common;

/**
 * Two distinct int codes, 0 and 1, for settings handler messages.
 */
public class SettingConst {
    
    public static final int SETTING_HANDLER_CACHE_SIZE = 0;

    public static final int SETTING_HANDLER_CACHE_DELETE = 1;
}
