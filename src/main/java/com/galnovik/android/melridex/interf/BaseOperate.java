/*
 * Declares access to the application object, a Handler and a refresh hook; ItemOperateCallback,
 * ListOperateCallback and ShareUserOperateCallback extend it.
 */
package com.galnovik.android.melridex.interf;

import android.os.Handler;

import com.common.app.MyApplication;

public interface BaseOperate {

    MyApplication getmApplication();

    Handler getmHandler();

    void refresh();
}
