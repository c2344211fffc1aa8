/*
 * Sets the application's grid-verification flag on every message, then looks up a request title by
 * msg.what in the navigator and switches the client module to it.
 */
package com.ixlavik.intelligenceportal.utils;

import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;

/**
 * 设置显示身份验证码的Handler
 */
final class GridHandler extends Handler {

    /**
     * 监听器
     */
    final ModuleNavigator listener;

    GridHandler(final ModuleNavigator monitor) {
        this.listener = monitor;
    }

    @Override
    public final void handleMessage(final Message msg) {
        IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
        // 根据requestTitle切换客户端模块
        int what = msg.what;
        String requestTitle = listener.requestTitles.get(what);
        // A null or empty title skips the switch, but the flag above has already been set.
        if (requestTitle != null && !requestTitle.equals("")) {
            ModuleSwitcher.getInstance().applyPushSwitch(listener.activity, requestTitle);
        }

    }

}
