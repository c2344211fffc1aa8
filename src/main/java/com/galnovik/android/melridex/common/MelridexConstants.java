package com.galnovik.android.melridex.common;

/** Names of the module's preference files. */
public class MelridexConstants {
    public static final String prefs_serveraddr = "melridex_serveraddr";
}
