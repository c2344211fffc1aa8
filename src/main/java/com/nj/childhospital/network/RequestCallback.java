package com.nj.childhospital.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.BaseBean;

/**
 * Gets the answer to one request on the main thread: onSuccess when the server reports CLBZ "0",
 * onError with its CLJG otherwise, onFailure when the server can't be reached or read, and onFinish
 * after each of them. A progress dialog shows while the request runs unless the callback is silent.
 */
public abstract class RequestCallback<Result extends BaseBean> {
    protected final Context context;
    boolean showProgress = true;
    String loadingText = "加载中...";
    ProgressDialog progressDialog;

    public RequestCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Result result);

    public void onError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void onFailure(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void onFinish() {
    }

    final void start() {
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, loadingText, true, true);
        }
    }

    final void finish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        onFinish();
    }

    /** No progress dialog while the request runs. */
    public RequestCallback<Result> silent() {
        showProgress = false;
        return this;
    }

    public RequestCallback<Result> withoutLoading() {
        return silent();
    }

    public RequestCallback<Result> withoutProgress() {
        return silent();
    }

    public RequestCallback<Result> hideLoading() {
        return silent();
    }

    public RequestCallback<Result> hideProgress() {
        return silent();
    }

    /** A pull list shows its own refresh indicator, so no dialog. */
    public RequestCallback<Result> forPullList() {
        return silent();
    }

    /** A progress dialog with the given text while the request runs. */
    public RequestCallback<Result> loading(String text) {
        loadingText = text;
        return showLoading();
    }

    public RequestCallback<Result> showLoading() {
        showProgress = true;
        return this;
    }

    public RequestCallback<Result> getCallback() {
        return this;
    }

    public RequestCallback<Result> asCallback() {
        return this;
    }
}
