package com.galnovik.android.melridex.task.files;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.model.Details;

import java.util.ArrayList;

/**
 * Shows a folder (bundle "detail") from the local database, in the order the screen chose, then
 * has the screen list it from the server; the parameter says whether the list goes back to its top.
 */
public class GetDataTask extends AsyncTask<Boolean, Void, ArrayList<Details>> {
    private final Context cxt;
    private final Details folder;
    private boolean toTop;

    public GetDataTask(Context cxt, Bundle bundle) {
        this.cxt = cxt;
        this.folder = (Details) bundle.getSerializable("detail");
    }

    @Override
    protected ArrayList<Details> doInBackground(Boolean... params) {
        toTop = params.length > 0 && params[0];
        ListParamsCallback screen = (ListParamsCallback) cxt;
        return ActionDB.getFileListByParentID(cxt, folder.getID(), folder.isSpecial(), 0, 10000, false,
                MelridexConst.SORTS[screen.getSort()][screen.getOrder()], MelridexConst.FILTERS[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<Details> list) {
        CloudFileAdapter adapter = (CloudFileAdapter) ((ListOperateCallback) cxt).getAdapter();
        adapter.clear();
        adapter.add(list);
        ((ListParamsCallback) cxt).notifyView(toTop);
        // what is kept is shown at once; the screen then asks the server for the folder (65538:
        // listed again when online, the wait closed when not)
        if (cxt instanceof BaseHttpActivity && ((BaseHttpActivity) cxt).getmHandler() != null) {
            ((BaseHttpActivity) cxt).getmHandler().sendEmptyMessage(65538);
        } else {
            ((ListParamsCallback) cxt).hideWait(list.isEmpty());
        }
    }
}
