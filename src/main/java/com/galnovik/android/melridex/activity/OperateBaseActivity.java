/*
 * Gives screens a do-nothing ListOperateCallback. Every list hook (insert, add, remove, refresh,
 * notifyView, closeOpenedItems) is empty, and getAdapter and getBottomTools return null, so
 * callers get no adapter or bottom tools unless a subclass overrides them.
 */
package com.galnovik.android.melridex.activity;

import android.view.View;
import android.widget.Adapter;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;

public class OperateBaseActivity extends BaseHttpActivity implements ListOperateCallback
{
    
    public OperateBaseActivity()
    {
    }
    
    /**
     * A subclass that keeps this method is reported as the cloud file detail screen.
     */
    @Override
    public int activityType()
    {
        return MelridexConst.ACTIVITY_CLOUD_FILE_DETAIL;
    }
    
    @Override
    public void closeOpenedItems()
    {
    }
    
    @Override
    public Adapter getAdapter()
    {
        return null;
    }
    
    @Override
    public View getBottomTools()
    {
        return null;
    }
    
    @Override
    public void initMHandler()
    {
        
    }
    
    @Override
    public void insert(Details model, Integer position)
    {
    }
    
    @Override
    public void add(Details model)
    {
    }

    @Override
    public void remove(Details model)
    {
    }

    @Override
    public void notifyView()
    {
    }
    
    @Override
    public MyApplication getmApplication()
    {
        return super.getmApplication();
    }

    @Override
    public void refresh()
    {
    }
    
}
