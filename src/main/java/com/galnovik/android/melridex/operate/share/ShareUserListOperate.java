/*
 * Loads the users a path is shared with and hands them to the screen through
 * ShareUserOperateCallback. listUser shows progress unless that is suppressed, puts the details'
 * path under "path" and sends a reused ShareListUserRunnable; onResponse passes the result to
 * onListUserCompleted. It does not extend AbstractListOperate, so progress, the application and
 * the list rows all come from the callback, which is the context itself.
 */
package com.galnovik.android.melridex.operate.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.galnovik.android.melridex.bean.Users;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.share.ShareUserOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.runnables.share.ShareListUserRunnable;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.util.List;

/**
 * 装载共享好友的列表
 */
@SuppressLint("HandlerLeak")
public class ShareUserListOperate {

    Context cxt;
    Details currentDetails;
    Handler handler;
    private ShareListUserRunnable lRunnable;
    /**
     * One-shot flag: false suppresses showProgress for the next listUser only, then it is set back
     * to true.
     */
    public boolean canShowWait = true;
    ShareUserOperateCallback callback;

    public ShareUserListOperate(Context cxt) {
        this.cxt = cxt;
        // The context must implement ShareUserOperateCallback and OperationListener, or the casts
        // here and in listUser fail.
        this.callback = (ShareUserOperateCallback) cxt;
    }

    public void listUser(Details details) {
        listUser(details, new Bundle());
    }

    public void listUser(Details details, Bundle bundle) {
        if (isCanShowWait()) {
            callback.showProgress();
        } else {
            canShowWait = true;
        }
        currentDetails = details;
        bundle.putSerializable("path", details.getPath());
        if (lRunnable == null) {
            lRunnable = new ShareListUserRunnable(bundle, (OperationListener) cxt);
        } else {
            lRunnable.setData(bundle);
        }
        callback.getmApplication().request(lRunnable);
    }

    public void onResponse(int what, Bundle bundle, boolean isSeccess, String url, Object obj,
            MelridexServerException exception) {
        onListUserCompleted(isSeccess, bundle, obj, exception);
    }

    public void onListUserCompleted(boolean success, Bundle input, Object output,
            MelridexServerException exception) {
        // On success the output must be a Shares; each entry's uid becomes one Users row, so three
        // entries give three rows in server order.
        if (success) {
            MelridexAPI.Shares entrys = (MelridexAPI.Shares) output;
            List<MelridexAPI.Shares> shares = entrys.contents;
            callback.clear();
            callback.setNotifyOnChange(false);
            for (MelridexAPI.Shares share : shares) {
                Users users = new Users();
                users.setUserName(share.uid);
                callback.add(users);
            }
        }
        // Progress is hidden whether or not the call succeeded; on failure the earlier rows stay.
        callback.hideProgress();
    }

    public boolean isCanShowWait() {
        return canShowWait;
    }

    public void setCanShowWait(boolean canShowWait) {
        this.canShowWait = canShowWait;
    }
}
