/*
 * Base for operations over a whole list. It implements ListOperateCallback by forwarding each list
 * method (insert, add, remove, notify, refresh, adapter, bottom tools, activity type) to a wrapped
 * callback, so a subclass can itself be handed out as a list callback. The inherited context cxt
 * is cast to both Activity and OperationListener, so it must be both.
 */
package com.galnovik.android.melridex.operate;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.parent.AbstractOperate;

/**
 * @comment 整体List的操作包括删除、重命名、剪切、复制等
 */
public abstract class AbstractListOperate extends AbstractOperate implements
        ListOperateCallback {

    /**
     * Every forwarding method below dereferences this field, so it must be set through setCallback
     * first or those calls throw NullPointerException.
     */
    protected ListOperateCallback callback;

    /******************************************
     * 集合相关方法
     **********************/
    public ListOperateCallback getCallback() {
        return callback;
    }

    public void setCallback(ListOperateCallback callback) {
        this.callback = callback;
    }


    public MyApplication getmApplication() {
        return this.callback.getmApplication();
    }

    public Handler getmHandler() {
        return this.callback.getmHandler();
    }

    public void insert(Details mDetails, Integer location) {
        this.callback.insert(mDetails, location);
    }

    public void add(Details mDetails) {
        this.callback.add(mDetails);
    }

    public void remove(Details mDetails) {
        this.callback.remove(mDetails);
    }

    public void notifyView() {
        this.callback.notifyView();
    }

    public void closeOpenedItems() {
        this.callback.closeOpenedItems();
    }

    public Adapter getAdapter() {
        return this.callback.getAdapter();
    }

    public void refresh() {
        this.callback.refresh();
    }

    public View getBottomTools() {
        return this.callback.getBottomTools();
    }

    public int activityType() {
        return this.callback.activityType();
    }

    /**
     * Throws ClassCastException if cxt is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) cxt;
    }

    /**
     * Throws ClassCastException if cxt does not implement OperationListener.
     */
    public OperationListener getOperationListener() {
        return (OperationListener) cxt;
    }

}
