package com.galnovik.android.melridex.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/** Hands a downloaded file to the app of the device that opens it. */
public class CallOtherOpeanFile {
    private static final String[] WPS_PACKAGES = {"cn.wps.moffice_eng", "cn.wps.moffice"};

    private static String mimeType(String name) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(PathUtils.getExtensionName(name).toLowerCase());
        return type == null ? "*/*" : type;
    }

    private static Intent view(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    /** Whether some app of the device opens files of this name's kind. */
    public boolean canOpenFile(Context context, String name) {
        Intent intent = view(new File(name), mimeType(name));
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** The package of the WPS office app, when the device has it. */
    public String getWpsPackage(Context context) {
        for (String name : WPS_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return name;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return null;
    }

    public void installApk(Context context, File file) {
        start(context, view(file, "application/vnd.android.package-archive"));
    }

    public void openByWps(Context context, File file) {
        Intent intent = view(file, mimeType(file.getName()));
        intent.setPackage(getWpsPackage(context));
        start(context, intent);
    }

    public void openFile(Context context, File file) {
        start(context, view(file, mimeType(file.getName())));
    }

    private void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.MessageBox(context, "没有可打开此文件的程序");
        }
    }
}
