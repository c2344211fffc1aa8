/*
 * A base for operations. It holds the context, the current action code, the extras and the
 * runnable, and turns server error codes into messages for the user. hasWorking gates new work on
 * a global flag. httpFalse looks first at the status code and then, when that gives no message, at
 * curAction. Subclasses supply onResponse.
 */
package com.galnovik.android.melridex.operate.parent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.interf.BaseOperate;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

public abstract class AbstractOperate implements BaseOperate {
    public Context cxt;
    /**
     * -1 means no action; httpFalse compares this field with 8, 9, 10, 13, 15, 16 and 19 to choose
     * between a refresh and a message.
     */
    public int curAction = -1;
    protected Bundle extras;
    protected AbstractOperation runnable;

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Context getCxt() {
        return cxt;
    }

    public void setCxt(Context cxt) {
        this.cxt = cxt;
    }

    public AbstractOperation getRunnable() {
        return runnable;
    }

    public void setRunnable(AbstractOperation runnable) {
        this.runnable = runnable;
    }

    /**
     * Returns false and shows the "frequent" message while MelridexContext.threadIsable is false.
     */
    protected boolean hasWorking() {
        // Callers such as SearchEntryOperate.check stop their work when this returns false.
        if (!MelridexContext.threadIsable) {
            Utils.MessageBox(cxt, cxt.getResources().getString(R.string.frequent));
            return false;
        }

        return true;
    }

    /**
     * 根据服务端错误码提示用户，返回是否已处理
     */
    public boolean httpFalse(MelridexServerException e) {
        // A null exception is not handled here, and the caller deals with the failure itself.
        if (e == null) {
            return false;
        }

        int err = e.error;
        String msg = null;

        // First pass: the status code alone picks a message or an action. A case that breaks with
        // msg still null drops through to the per-action message further down.
        switch (err) {
            case 407:
                msg = cxt.getString(R.string.net_error_4);
                break;
            case 400:
                msg = cxt.getString(R.string.net_error_1);
                break;
            // 402 shows the message at once, drops the shared API client, updates the stored token
            // in the database and finishes the activity, so cxt must be an Activity here.
            case 402:
                msg = cxt.getString(R.string.error_info_required);
                Utils.MessageBox(cxt,
                        cxt.getString(R.string.error_info_required));
                getmApplication().showFalseIcon();

                // 作为唯一凭证的token无效
                MelridexContext.mApi = null;

                ActionDB.updateAccountToken(cxt);

                ((Activity) cxt).finish();
                return true;
            case 507:
                msg = cxt.getString(R.string.net_error_3);
                break;
            // 403 during action 9 refreshes instead of showing a message; for any other action it
            // falls to the per-action message.
            case 403:
                if (curAction == 9) {
                    // 刷新
                    refresh();
                    return true;
                }
                break;
            case 409:
                msg = cxt.getString(R.string.no_permission);
                break;
            // For 404, action 13 shows download_info_3, actions 8, 15, 16 and 19 refresh, and any
            // other action shows net_error.
            case 404:
                if (curAction == 13) {
                    msg = cxt.getString(R.string.download_info_3);
                } else if (curAction == 19
                        || curAction == 15
                        || curAction == 16) {
                    // 刷新
                    refresh();
                    return true;
                } else if (curAction == 8) {
                    refresh();
                    return true;
                } else {
                    msg = cxt.getString(R.string.net_error);
                }
                break;
            case 423:
                msg = cxt.getString(R.string.net_error_6);
                break;
            case 302:
                msg = cxt.getString(R.string.file_exist);
                break;
            case 502:
                // 502 is reported as handled without showing anything.
                return true;
            case 209:
                msg = cxt.getString(R.string.stop_thread);
                break;
            default:
                break;
        }

        if (msg != null) {
            Utils.MessageBox(cxt, msg);
            return true;
        }

        // Second pass, reached when the status gave no message; for example a 500 during action 16
        // hits the default status case and ends here, showing del_false.
        switch (curAction) {
            case 8:
                msg = cxt.getString(R.string.listfile_false);
                break;
            case 9:
                msg = cxt.getString(R.string.createdir_error3);
                break;
            case 13:
                msg = cxt.getString(R.string.download_false);
                break;
            case 16:
                msg = cxt.getString(R.string.del_false);
                break;
            case 15:
                msg = cxt.getString(R.string.rename_false);
                break;
            case 10:
                msg = cxt.getString(R.string.upload_false);
                break;
            default:
                msg = cxt.getString(R.string.net_error);
                break;
        }

        Utils.MessageBox(cxt, msg);
        // Every non-null exception comes out of this method as handled.
        return true;
    }

    public abstract void onResponse(int operationIdentity, Bundle data, boolean result,
                                    String message, Object response, MelridexServerException e);
}
