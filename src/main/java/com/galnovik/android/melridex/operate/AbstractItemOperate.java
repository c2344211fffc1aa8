/*
 * Base for an operation on a single item. It holds an ItemOperateCallback that supplies the
 * application and the handler, plus a stop flag. Subclasses must supply the response, message and
 * progress handling.
 */
package com.galnovik.android.melridex.operate;

import android.os.Bundle;
import android.os.Handler;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.interf.ItemOperateCallback;
import com.galnovik.android.melridex.operate.parent.AbstractOperate;
import com.melridex.client.exception.MelridexServerException;

/**
 * @comment 具体操作在item中的操作方法，例如重命名、删除,如果操作是针对整个集合，参照 AbstractListOperate
 */
public abstract class AbstractItemOperate extends AbstractOperate {

    /**
     * getmApplication and getmHandler both dereference this field, so setCallback must run before
     * either is called.
     */
    protected ItemOperateCallback callback;
    /**
     * Only stored and read here; each subclass decides whether and when to check it.
     */
    protected boolean isStop = false;

    public ItemOperateCallback getCallback() {

        return this.callback;
    }

    public void setCallback(ItemOperateCallback callback) {

        this.callback = callback;
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    public boolean isStop() {
        return isStop;
    }

    @Override
    public MyApplication getmApplication() {
        return this.callback.getmApplication();
    }

    @Override
    public Handler getmHandler() {
        return this.callback.getmHandler();
    }

    @Override
    public abstract void onResponse(int taskType, Bundle extras, boolean b, String flag, Object result, MelridexServerException e);

    public abstract void onMessage(String msg);

    public abstract void onProgress(int pro, int total);

}
