package com.galnovik.android.melridex.operate.factory;

import android.content.Context;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.operate.CreateFolderOperate;
import com.galnovik.android.melridex.operate.share.ShareCancelOperate;
import com.galnovik.android.melridex.operate.share.ShareCreateOperate;
import com.galnovik.android.melridex.operate.share.ShareDisbandOperate;
import com.galnovik.android.melridex.operate.share.ShareListOperate;
import com.galnovik.android.melridex.operate.share.ShareSelectOperate;
import com.galnovik.android.melridex.operate.share.ShareUserListOperate;

/**
 * The operates of the shared folder screens. The operates are built on first use for the screen given to setParams; destory() drops
 * them with the factory, so the next screen gets fresh ones.
 */
public class ShareOperateFactory {
    private static ShareOperateFactory instance;

    protected Context cxt;
    protected ListOperateCallback callback;
    private CreateFolderOperate createFolderOperate;
    private ShareCancelOperate shareCancelOperate;
    private ShareCreateOperate shareCreateOperate;
    private ShareDisbandOperate shareDisbandOperate;
    private ShareListOperate shareListOperate;
    private ShareSelectOperate shareSelectOperate;
    private ShareUserListOperate shareUserListOperate;

    public static ShareOperateFactory getInstance() {
        if (instance == null) {
            instance = new ShareOperateFactory();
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

    public ShareCancelOperate getShareCancelOperate() {
        if (shareCancelOperate == null) {
            shareCancelOperate = new ShareCancelOperate(cxt);
        }
        return shareCancelOperate;
    }

    public ShareCreateOperate getShareCreateOperate() {
        if (shareCreateOperate == null) {
            shareCreateOperate = new ShareCreateOperate(cxt);
        }
        return shareCreateOperate;
    }

    public ShareDisbandOperate getShareDisbandOperate() {
        if (shareDisbandOperate == null) {
            shareDisbandOperate = new ShareDisbandOperate(cxt);
        }
        return shareDisbandOperate;
    }

    public ShareListOperate getShareListOperate() {
        if (shareListOperate == null) {
            shareListOperate = new ShareListOperate(cxt);
        }
        return shareListOperate;
    }

    public ShareSelectOperate getShareSelectOperate() {
        if (shareSelectOperate == null) {
            shareSelectOperate = new ShareSelectOperate(cxt, callback);
        }
        return shareSelectOperate;
    }

    public ShareUserListOperate getShareUserListOperate() {
        if (shareUserListOperate == null) {
            shareUserListOperate = new ShareUserListOperate(cxt);
        }
        return shareUserListOperate;
    }

    public void destory() {
        createFolderOperate = null;
        shareCancelOperate = null;
        shareCreateOperate = null;
        shareDisbandOperate = null;
        shareListOperate = null;
        shareSelectOperate = null;
        shareUserListOperate = null;
        instance = null;
    }
}
