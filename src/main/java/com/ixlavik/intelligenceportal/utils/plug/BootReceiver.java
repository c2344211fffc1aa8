/*
 * Keeps the shared plugin list in IpApplication in step with package broadcasts. When a package
 * from a fixed set of plugin package names is installed or replaced, it reads that package's label
 * and version through the shared PackageManager. It builds a PluginBean from them and appends it,
 * first dropping the old entry on a replace. When any package is removed, it drops the first list
 * entry whose package name matches.
 */
package com.ixlavik.intelligenceportal.utils.plug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.plug.PluginBean;

/**
 * 
 * 广播接收者，接收应用包安装卸载广播
 * 
 */
public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 安装应用包
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
            || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED))
        {
            String packageName = intent.getDataString();
            // The data string has the form "package:com.example.app"; cutting after the first
            // colon leaves "com.example.app".
            packageName = packageName.substring(packageName.indexOf(":") + 1, packageName.length());
            
            // 是否是插件
            if ("com.softwareexpo3d".equals(packageName) || "com.ixlavik.intelligenceportal.video".equals(packageName) || PluginLauncher.packageName.equals(packageName)
                || "com.ixlavik.bodybuilding".equals(packageName) || "com.th.YOG3DNavi_Plugin".equals(packageName)
                || "com.jshx.mynj".equals(packageName) || "com.gfound.oyplatform.app".equals(packageName) || "com.njits.ejt".equals(packageName))
            {
                try
                {
                    // Throws if the package cannot be found, in which case the catch below prints
                    // the trace and the list is left unchanged.
                    PackageInfo packageInfo = IpApplication.pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                    String appLabel = IpApplication.pm.getApplicationLabel(packageInfo.applicationInfo).toString();

                    int version = packageInfo.versionCode;
                    String versionName = packageInfo.versionName;

                    PluginBean plugin = new PluginBean();
                    plugin.setVersionName(versionName);
                    plugin.setLabel(appLabel);
                    plugin.setPakageName(packageName);
                    plugin.setVersion(version);

                    // A replace removes the first entry with the same package name before the add,
                    // so an upgraded plugin is not listed twice; a plain install appends without
                    // this check.
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED))
                    {
                        int size = IpApplication.plugins.size();
                        for (int i = 0; i < size; i++)
                        {
                            if (IpApplication.plugins.get(i).getPakageName().equals(packageName))
                            {
                                IpApplication.plugins.remove(i);
                                break;
                            }
                        }
                    }

                    IpApplication.plugins.add(plugin);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // 删除安装包
        else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
        {
            String packageName = intent.getDataString();
            // Same prefix stripping as for installs, turning "package:com.example.app" into
            // "com.example.app".
            packageName = packageName.substring(packageName.indexOf(":") + 1, packageName.length());
            int size = IpApplication.plugins.size();
            for (int i = 0; i < size; i++)
            {
                // Only the first match is removed; the break also stops the loop from reading past
                // the list that has just shrunk by one.
                if (IpApplication.plugins.get(i).getPakageName().equals(packageName))
                {
                    IpApplication.plugins.remove(i);
                    break;
                }
            }
        }
    }
}
