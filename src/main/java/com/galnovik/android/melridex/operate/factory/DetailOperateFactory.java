package com.galnovik.android.melridex.operate.factory;

import android.content.Context;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.operate.DeleteOperate;
import com.galnovik.android.melridex.operate.DownloadFileOperate;
import com.galnovik.android.melridex.operate.LinkOperate;
import com.galnovik.android.melridex.operate.detail.ContinueDownloadOperate;
import com.galnovik.android.melridex.operate.detail.LocalOpenOperate;
import com.galnovik.android.melridex.operate.detail.SetWallpaperOperate;
import com.galnovik.android.melridex.operate.detail.ViewArtworkOperate;

/**
 * The operates of the file detail screen. The operates are built on first use for the screen given to setParams; destory() drops
 * them with the factory, so the next screen gets fresh ones.
 */
public class DetailOperateFactory {
    private static DetailOperateFactory instance;

    protected Context cxt;
    protected ListOperateCallback callback;
    private ContinueDownloadOperate continueDownloadOperate;
    private DeleteOperate deleteOperate;
    private DownloadFileOperate downloadFileOperate;
    private LinkOperate linkOperate;
    private LocalOpenOperate localOpenOperate;
    private SetWallpaperOperate setWallpaperOperate;
    private ViewArtworkOperate viewArtworkOperate;

    public static DetailOperateFactory getInstance() {
        if (instance == null) {
            instance = new DetailOperateFactory();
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

    public ContinueDownloadOperate getContinueDownloadOperate() {
        if (continueDownloadOperate == null) {
            continueDownloadOperate = new ContinueDownloadOperate(cxt, callback);
        }
        return continueDownloadOperate;
    }

    public DeleteOperate getDeleteOperate() {
        if (deleteOperate == null) {
            deleteOperate = new DeleteOperate(cxt, callback);
        }
        return deleteOperate;
    }

    public DownloadFileOperate getDownloadFileOperate() {
        if (downloadFileOperate == null) {
            downloadFileOperate = new DownloadFileOperate(cxt, callback);
        }
        return downloadFileOperate;
    }

    public LinkOperate getLinkOperate() {
        if (linkOperate == null) {
            linkOperate = new LinkOperate(cxt, callback);
            // its menu is built once, with the operation
            linkOperate.initSharePopup();
        }
        return linkOperate;
    }

    public LocalOpenOperate getLocalOpenOperate() {
        if (localOpenOperate == null) {
            localOpenOperate = new LocalOpenOperate(cxt, callback);
        }
        return localOpenOperate;
    }

    public SetWallpaperOperate getSetWallpaperOperate() {
        if (setWallpaperOperate == null) {
            setWallpaperOperate = new SetWallpaperOperate(cxt, callback);
        }
        return setWallpaperOperate;
    }

    public ViewArtworkOperate getViewArtworkOperate() {
        if (viewArtworkOperate == null) {
            viewArtworkOperate = new ViewArtworkOperate(cxt, callback);
        }
        return viewArtworkOperate;
    }

    public void destory() {
        continueDownloadOperate = null;
        deleteOperate = null;
        downloadFileOperate = null;
        linkOperate = null;
        localOpenOperate = null;
        setWallpaperOperate = null;
        viewArtworkOperate = null;
        instance = null;
    }
}
