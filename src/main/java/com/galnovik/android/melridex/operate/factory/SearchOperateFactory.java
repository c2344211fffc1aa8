package com.galnovik.android.melridex.operate.factory;

import android.content.Context;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.operate.list.LoadDataOperate;
import com.galnovik.android.melridex.operate.search.FullSearchOperate;

/**
 * The operates of the search screen. The operates are built on first use for the screen given to setParams; destory() drops
 * them with the factory, so the next screen gets fresh ones.
 */
public class SearchOperateFactory {
    private static SearchOperateFactory instance;

    protected Context cxt;
    protected ListOperateCallback callback;
    private FullSearchOperate fullSearchOperate;
    private LoadDataOperate loadDataOperate;

    public static SearchOperateFactory getInstance() {
        if (instance == null) {
            instance = new SearchOperateFactory();
        }
        return instance;
    }

    public void setParams(Context cxt) {
        this.cxt = cxt;
    }

    public void setParams(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
    }

    public FullSearchOperate getFullSearchOperate() {
        if (fullSearchOperate == null) {
            fullSearchOperate = new FullSearchOperate(cxt);
        }
        return fullSearchOperate;
    }

    public LoadDataOperate getLoadDataOperate() {
        if (loadDataOperate == null) {
            loadDataOperate = new LoadDataOperate(cxt);
        }
        return loadDataOperate;
    }

    public void destory() {
        fullSearchOperate = null;
        loadDataOperate = null;
        instance = null;
    }
}
