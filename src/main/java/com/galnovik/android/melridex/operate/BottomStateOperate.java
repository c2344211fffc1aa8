/*
 * Enables or disables the five bottom-toolbar buttons (delete, download, rename, move, link)
 * according to list and item state. Each button is found through getBottomTools on every call, so
 * the callback given to the constructor must provide that view.
 */
package com.galnovik.android.melridex.operate;

import android.content.Context;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.operate.parent.OperateBase;

// 工具类，提供对于下方工具栏的操作
public class BottomStateOperate extends OperateBase {

    public BottomStateOperate(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
    }

    public void setBottomUnavailable() {
        getBottomTools().findViewById(R.id.btnBottomDelete).setEnabled(false);
        getBottomTools().findViewById(R.id.btnBottomDownload).setEnabled(false);
        getBottomTools().findViewById(R.id.btnBottomRename).setEnabled(false);
        getBottomTools().findViewById(R.id.btnBottomMove).setEnabled(false);
        getBottomTools().findViewById(R.id.btnBottomLink).setEnabled(false);
    }

    /**
     * A listState of 1 enables all five buttons and 0 disables all of them. Any other value
     * enables every button except rename. For example, listState 2 with itemState 2 leaves only
     * delete, move and link enabled, because the check below then turns download off.
     */
    public void setBottomavailable(int listState, int listType, int itemState) {
        if (listState == 1) {
            getBottomTools().findViewById(R.id.btnBottomDelete).setEnabled(true);
            getBottomTools().findViewById(R.id.btnBottomDownload).setEnabled(true);
            getBottomTools().findViewById(R.id.btnBottomRename).setEnabled(true);
            getBottomTools().findViewById(R.id.btnBottomMove).setEnabled(true);
            getBottomTools().findViewById(R.id.btnBottomLink).setEnabled(true);
        } else if (listState == 0) {
            setBottomUnavailable();
        } else {
            getBottomTools().findViewById(R.id.btnBottomDelete).setEnabled(true);
            getBottomTools().findViewById(R.id.btnBottomDownload).setEnabled(true);
            getBottomTools().findViewById(R.id.btnBottomRename).setEnabled(false);
            getBottomTools().findViewById(R.id.btnBottomMove).setEnabled(true);
            getBottomTools().findViewById(R.id.btnBottomLink).setEnabled(true);
        }
        // Runs after the branch above, so it overrides that branch's download setting whenever
        // both states match.
        if (itemState == listState) {
            getBottomTools().findViewById(R.id.btnBottomDownload).setEnabled(false);
        }
    }

}
