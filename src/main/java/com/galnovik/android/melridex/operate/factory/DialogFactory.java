package com.galnovik.android.melridex.operate.factory;

import android.content.Context;
import android.content.Intent;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.operate.BottomStateOperate;
import com.galnovik.android.melridex.operate.CreateFolderOperate;
import com.galnovik.android.melridex.operate.DeleteOperate;
import com.galnovik.android.melridex.operate.DownloadFileOperate;
import com.galnovik.android.melridex.operate.LinkOperate;
import com.galnovik.android.melridex.operate.MoveFileOperate;
import com.galnovik.android.melridex.operate.RenameOperate;
import com.galnovik.android.melridex.operate.UploadFileOperate;
import com.galnovik.android.melridex.operate.list.FilterOperate;
import com.galnovik.android.melridex.operate.list.ListFileOperate;
import com.galnovik.android.melridex.operate.list.ListPhotoOperate;
import com.galnovik.android.melridex.operate.list.LoadDataOperate;
import com.galnovik.android.melridex.operate.list.SearchOperate;
import com.galnovik.android.melridex.operate.list.SortListOperate;
import com.galnovik.android.melridex.operate.listopen.OpenSoftDownOperate;
import com.galnovik.android.melridex.operate.listopen.WpsOpenOfficeOperate;

/**
 * The operates of a file list screen (cloud files, backed-up photos and videos). The operates are built on first use for the screen given to setParams; destory() drops
 * them with the factory, so the next screen gets fresh ones.
 */
public class DialogFactory {
    private static DialogFactory instance;

    protected Context cxt;
    protected ListOperateCallback callback;
    private BottomStateOperate bottomStateOperate;
    private CreateFolderOperate createFolderOperate;
    private DeleteOperate deleteOperate;
    private DownloadFileOperate downloadFileOperate;
    private FilterOperate filterOperate;
    private LinkOperate linkOperate;
    private ListFileOperate listFileOperate;
    private ListPhotoOperate listPhotoOperate;
    private LoadDataOperate loadDataOperate;
    private MoveFileOperate moveFileOperate;
    private OpenSoftDownOperate openSoftDownOperate;
    private RenameOperate renameOperate;
    private SearchOperate searchOperate;
    private SortListOperate sortListOperate;
    private UploadFileOperate uploadFileOperate;
    private WpsOpenOfficeOperate wpsOpenOfficeOperate;

    public static DialogFactory getInstance() {
        if (instance == null) {
            instance = new DialogFactory();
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

    public BottomStateOperate getBottomStateOperate() {
        if (bottomStateOperate == null) {
            bottomStateOperate = new BottomStateOperate(cxt, callback);
        }
        return bottomStateOperate;
    }

    public CreateFolderOperate getCreateFolderOperate() {
        if (createFolderOperate == null) {
            createFolderOperate = new CreateFolderOperate(cxt, callback);
        }
        return createFolderOperate;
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

    public FilterOperate getFilterOperate() {
        if (filterOperate == null) {
            filterOperate = new FilterOperate(cxt, callback);
        }
        return filterOperate;
    }

    public LinkOperate getLinkOperate() {
        if (linkOperate == null) {
            linkOperate = new LinkOperate(cxt, callback);
            // its menu is built once, with the operation
            linkOperate.initSharePopup();
        }
        return linkOperate;
    }

    public ListFileOperate getListFileOperate() {
        if (listFileOperate == null) {
            listFileOperate = new ListFileOperate(cxt, callback);
        }
        return listFileOperate;
    }

    public ListPhotoOperate getListPhotoOperate() {
        if (listPhotoOperate == null) {
            listPhotoOperate = new ListPhotoOperate(cxt, callback);
        }
        return listPhotoOperate;
    }

    public LoadDataOperate getLoadDataOperate() {
        if (loadDataOperate == null) {
            loadDataOperate = new LoadDataOperate(cxt);
        }
        return loadDataOperate;
    }

    public MoveFileOperate getMoveFileOperate() {
        if (moveFileOperate == null) {
            moveFileOperate = new MoveFileOperate(cxt, callback);
        }
        return moveFileOperate;
    }

    public OpenSoftDownOperate getOpenSoftDownOperate() {
        if (openSoftDownOperate == null) {
            openSoftDownOperate = new OpenSoftDownOperate(cxt);
        }
        return openSoftDownOperate;
    }

    public RenameOperate getRenameOperate() {
        if (renameOperate == null) {
            renameOperate = new RenameOperate(cxt, callback);
        }
        return renameOperate;
    }

    public SearchOperate getSearchOperate() {
        if (searchOperate == null) {
            searchOperate = new SearchOperate(cxt, callback);
        }
        return searchOperate;
    }

    public SortListOperate getSortListOperate() {
        if (sortListOperate == null) {
            sortListOperate = new SortListOperate(cxt, callback);
        }
        return sortListOperate;
    }

    public UploadFileOperate getUploadFileOperate() {
        if (uploadFileOperate == null) {
            uploadFileOperate = new UploadFileOperate(cxt, callback);
        }
        return uploadFileOperate;
    }

    public WpsOpenOfficeOperate getWpsOpenOfficeOperate() {
        if (wpsOpenOfficeOperate == null) {
            wpsOpenOfficeOperate = new WpsOpenOfficeOperate(cxt);
        }
        return wpsOpenOfficeOperate;
    }

    /** Hands a screen's result to the operate that asked for it: uploads (2000-2005), moves (2014). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode >= 2000 && requestCode <= 2005) {
            getUploadFileOperate().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2014) {
            getMoveFileOperate().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destory() {
        bottomStateOperate = null;
        createFolderOperate = null;
        deleteOperate = null;
        downloadFileOperate = null;
        filterOperate = null;
        linkOperate = null;
        listFileOperate = null;
        listPhotoOperate = null;
        loadDataOperate = null;
        moveFileOperate = null;
        openSoftDownOperate = null;
        renameOperate = null;
        searchOperate = null;
        sortListOperate = null;
        uploadFileOperate = null;
        wpsOpenOfficeOperate = null;
        instance = null;
    }
}
