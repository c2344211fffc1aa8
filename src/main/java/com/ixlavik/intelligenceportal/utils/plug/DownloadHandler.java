/*
 * Turns download messages into UI updates on the looper thread the handler was created on, using
 * msg.what as a code. Progress and finish codes go to the current DownloadProgressDialog, and
 * result codes show short toasts in the launcher's context.
 */
package com.ixlavik.intelligenceportal.utils.plug;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;

/**
 * 
 * 接收下载线程消息后的处理，发出进度消息到progressDialog , 接到完成下载消息后关闭progressDialog
 * 
 */
final class DownloadHandler extends Handler
{
    final PluginLauncher installer;

    DownloadHandler(PluginLauncher installer)
    {
        super();
        this.installer = installer;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1: // 更新进度条
                // arg1 and arg2 are passed straight to updateProgress, in that order.
                DownloadProgressDialog.getCurrent().updateProgress(msg.arg1, msg.arg2);
                break;
            case 2: // 插件下载完毕
                DownloadProgressDialog.getCurrent().finish();
                break;
            case 3: // 下载失败
                // No break here: a failure both finishes the dialog and falls through to show the
                // failure toast of code 6.
                DownloadProgressDialog.getCurrent().finish();
            case 6:
                Toast.makeText(installer.context, "插件下载失败", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(installer.context, "插件下载成功", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(installer.context, "插件下载成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
