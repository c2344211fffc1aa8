package com.galnovik.android.melridex.operate.factory;

import android.content.Context;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.operate.CreateFolderOperate;
import com.galnovik.android.melridex.operate.move.MoveListOperate;

/**
 * The operates of the folder picker. The operates are built on first use for the screen given to setParams; destory() drops
 * them with the factory, so the next screen gets fresh ones.
 */
public class MoveOperateFactory {
    private static MoveOperateFactory instance;

    protected Context cxt;
    protected ListOperateCallback callback;
    private CreateFolderOperate createFolderOperate;
    private MoveListOperate moveListOperate;

    public static MoveOperateFactory getInstance() {
        if (instance == null) {
            instance = new MoveOperateFactory();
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

    public CreateFolderOperate getCreateFolderOperate() {
        if (createFolderOperate == null) {
            createFolderOperate = new CreateFolderOperate(cxt, callback);
        }
        return createFolderOperate;
    }

    public MoveListOperate getMoveListOperate() {
        if (moveListOperate == null) {
            moveListOperate = new MoveListOperate(cxt, callback);
        }
        return moveListOperate;
    }

    public void destory() {
        createFolderOperate = null;
        moveListOperate = null;
        instance = null;
    }
}
