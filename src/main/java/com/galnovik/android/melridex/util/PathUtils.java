package com.galnovik.android.melridex.util;

import com.galnovik.android.melridex.common.MelridexContext;

/** Parts of paths. */
public class PathUtils {

    /** The folder part: "/a/b.jpg" gives "/a", "/a" gives "/". */
    public static String getParentPath(String path) {
        int i = path.lastIndexOf('/');
        return i <= 0 ? "/" : path.substring(0, i);
    }

    /** What follows the last dot of the name, or "". */
    public static String getExtensionName(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 || i == name.length() - 1 ? "" : name.substring(i + 1);
    }

    /** Whether the local path lies in the module's own folder on the SD card. */
    public static boolean isInApplicationFolder(String path) {
        String root = MelridexContext.mSystemInfo.getSdPath();
        return root != null && path.startsWith(root);
    }
}
