/*
 * Dialog click listener that starts a plugin download through the launcher for action codes 0 and
 * 2 and does nothing for any other code.
 */
package com.ixlavik.intelligenceportal.utils.plug;

import com.ixlavik.intelligenceportal.listener.OnDialogClickListener;

/**
 * 
 * 点击后根据动作类型下载插件
 * 
 */
final class UrlClickListener implements OnDialogClickListener
{
    final int action;

    final String url;

    final String fileName;

    final PluginLauncher installer;

    UrlClickListener(PluginLauncher installer, int action, String url, String fileName)
    {
        this.installer = installer;
        this.action = action;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void Onclick()
    {
        if (action == 0 || 2 == action)
        {
            // Spaces are encoded before the download, so "a b.apk" becomes "a%20b.apk"; other
            // characters pass through unchanged.
            String downloadUrl = url.replaceAll(" ", "%20");
            installer.install(downloadUrl, fileName);
        }
    }

}
