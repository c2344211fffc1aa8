/*
 * Takes a file shared from another app and uploads it to a cloud folder the user picks. onCreate
 * reads the stream URI from the intent and looks it up with ActionDB.getThumbnail. It stores the
 * local path in MelridexContext.sharedPath and keeps the map in objMap. init then opens the login
 * and folder-browser screens. When a folder comes back, onActivityResult sets remotePath and posts
 * runnableShare, which runs startShare, then uploadFile, then uploadOperate.startSendUpload.
 * objMap and remotePath must both be set before runnableShare runs. onResponse ends the activity
 * once the upload operate has seen the reply.
 */
package com.galnovik.android.melridex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.list.ListAdapterCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.UploadFileOperate;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends OperateBaseActivity implements
        ListAdapterCallback {
    /**
     * Created in the constructor, so it is bound to the thread that builds the activity; it runs
     * the delayed init and the delayed share.
     */
    protected Handler mHandler;
    private String remotePath;
    /**
     * Only getShare writes this, and only to false; when it is true, onResume reruns init one
     * second later.
     */
    private boolean            isChange          = false;

    /**
     * Posted from onActivityResult only after remotePath has been set from the chosen folder.
     */
    protected Runnable runnableShare = new Runnable() {
        public void run() {
            startShare();
        }
    };
    /**
     * Wired to the progress dialog's cancel button; cancelling ends the share screen.
     */
    protected DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    /**
     * Gets this activity twice; upload replies come back through onResponse, which forwards them
     * here.
     */
    @SuppressWarnings("rawtypes")
    private UploadFileOperate uploadOperate        = new UploadFileOperate(
                                                           this,
                                                           this);
    private Map<String, Object> objMap = null;

    public ShareActivity() {
        mHandler = new Handler();
    }

    /**
     * Only id 14 builds a dialog; any other id yields null from this method.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 14:
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setMessage(getString(R.string.share_loading));
            // The dialog can't be dismissed with back; the cancel button, which finishes the
            // activity, is the only way out.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setButton(getString(R.string.cancel), cancelListener);
            dialog = progressDialog;
            break;
        }
        return dialog;
    }

    /**
     * Every reply, whatever its tag or success, ends the activity after the base class and the
     * upload operate have handled it.
     */
    public void onResponse(int responseTag, Bundle options, boolean success,
            String message, Object obj, MelridexServerException cse) {
        super.onResponse(responseTag, options, success, message, obj, cse);
        uploadOperate.onResponse(responseTag, options, success, message, obj,
                cse);
        finish();
    }
    protected void onResume() {
        super.onResume();
        if (isChange) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    init();
                }
            }, 1000L);
        }
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MLog.d(getClass().getSimpleName(), " ## start ShareActivity");
        try {
            // Any non-null value under this extra shows an error and ends the activity before the
            // stream is read. Missing extras or a missing stream throw here or below, and the
            // catch only logs them, so init never runs.
            Object point = getIntent().getExtras().get("android.ebox.point.send");
            if (point != null) {
                Utils.MessageBox(this, getString(R.string.share_error_2));
                finish();
                return;
            }
            Uri fileUri = (Uri) getIntent().getExtras().get(Intent.EXTRA_STREAM);
            MLog.d(getClass().getSimpleName(), fileUri.toString());
            
            // A null result leaves MelridexContext.sharedPath as it was and skips init. A non-null
            // map must hold "path" here and "icon" for uploadFile.
            Map<String,Object> obj = ActionDB.getThumbnail(this, fileUri);
            if(obj != null){
                objMap = obj;
                MelridexContext.sharedPath = objMap.get("path").toString();
                MLog.e(getClass().getSimpleName(), "get share data file "+MelridexContext.sharedPath);
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(), "get share data error" + (e.getMessage() == null? "none error message" :e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), " ## end ShareActivity");
    }
    
    /**
     * The login screen (request 2020) and the folder browser (request 2014) are both started in
     * this call. The folder browser therefore opens whether or not a login is needed. Returning
     * from login ends the share if no account was stored, and otherwise leaves the open folder
     * browser to go on.
     */
    protected void init() {
        // Rebuilds the shared application globals when either one is null, before checkLogin and
        // needRun read them.
        if (MelridexContext.cxt == null || MelridexContext.application==null) {
            MelridexContext.cxt = this.getApplicationContext();
            MyApplication application = new MyApplication();
            MelridexContext.application = application;
            application.getDisPlay(this);
            application.startSeviceFirst();
        }
        checkLogin();
        chosesRemotePath();
    }

    /**
     * Joins the chosen folder and the local file name; for example, remotePath "/docs" and
     * sharedPath "/sdcard/a.jpg" give "/docs/a.jpg".
     */
    protected void startShare(){
        String localPath = MelridexContext.sharedPath;
        final File f = new File(localPath);
        final String fileName = f.getName();
        String remoteFileName =  remotePath+"/"+fileName;
        uploadFile(remoteFileName,localPath);
    }
    /**
     * needRun returning false, meaning no usable stored account, opens the login screen for
     * request 2020.
     */
    private void checkLogin() {
        boolean isLogin = needRun();
        if (!isLogin) {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivityForResult(intent, 2020);
        }
    }
    
    private void chosesRemotePath() {
        Intent intent = new Intent(this, CloudFolderBrowserActivity.class);
        startActivityForResult(intent, 2014);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // No folder chosen (the browser closed without a result) or a folder with a null path
            // ends the share. Otherwise the upload is posted 500 ms later, and the task is moved to
            // the back so the upload runs without this screen in front.
            case 2014:
                if (data == null) {
                    finish();
                    break;
                }
                Details details = Details.class
                .cast(data.getSerializableExtra("path"));
                // Records the chosen folder in the shared navigation state before its path is used
                // as the upload target.
                LocalNavigation.getInstance().setCurrentDetails(details);
                remotePath = details.getPath();
                if(remotePath != null){
                    mHandler.postDelayed(runnableShare, 500);
                    moveTaskToBack(true);
                }else{
                    finish();
                }
                break;
            case 2020:
                // needRun is evaluated again, so an account saved by the login screen is loaded
                // into mDevice here.
                if (!needRun()) {
                    finish();
                }
                break;
        }

    };
    
    /**
     * Builds the extra as icon, an empty middle field and the local path, split by "::". For
     * example, icon "ic" and path "/p/a.jpg" give "ic::::/p/a.jpg". objMap must already be set by
     * onCreate.
     */
    private void uploadFile(String remoteFileName,String localPath){
        String extra = (String)objMap.get("icon") +"::" + ""
                        + "::" + localPath;
        uploadOperate.startSendUpload(remoteFileName, extra);
    }
    /**
     * With no current activity, it restarts the display and service, then either swaps dialog 14
     * for dialog 9 when there is no account, or opens the splash screen. Otherwise it reopens the
     * current activity's class in a new task and warns first if that screen is not MainTabActivity
     * or no path was shared.
     */
    protected void getShare() {
        if (MelridexContext.application.getCurActivity() == null) {
            MelridexContext.application.getDisPlay(this);
            MelridexContext.application.startSeviceFirst();
            MelridexContext.mSystemInfo.setRefresh(false);
            isChange = false;
            if (!needRun()) {
                removeDialog(14);
                showDialog(9);
            } else { // local store has Account Info
                Intent activity = new Intent(ShareActivity.this,
                        SplashScreenActivity.class);
                startActivity(activity);
                this.finish();
            }
        } else {
            String className = MelridexContext.application.getCurActivity().getClass().getSimpleName();
            if (!className.equals("MainTabActivity")) {// unlogin
                MLog.d(getClass().getSimpleName(), "app still run but no login out");
                Utils.MessageBox(ShareActivity.this, this.getString(R.string.share_error_1));
            } else { // Login
                MelridexContext.mSystemInfo.setRefresh(false);
                if(MelridexContext.sharedPath == null){
                    Utils.MessageBox(ShareActivity.this, this.getString(R.string.share_error)); 
                }
            }
            Intent activity = new Intent(this, MelridexContext.application.getCurActivity().getClass());
            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(activity);
            finish();
        }
    }

    /**
     * Returns false at the first failed check: no shared path, no network, or no stored account.
     * The SD-card flag is updated before the network check, even when the result is false. On
     * success, the stored account fields are copied into mDevice.
     */
    protected boolean needRun() {
        boolean bool = false;
        if (MelridexContext.sharedPath == null) {
            return bool;
        }
        MelridexContext.mSystemInfo.setSdcard(Utils.checkSDCard());
        if (Utils.hasNoNet(this)) {
            return bool;
        }
        HashMap<String, Object> map = ActionDB.getAccounts(this);
        if (map == null) {
            return bool;
        }
        MelridexContext.mDevice.setTeamName(map.get("teamName") == null ? null : map.get("teamName").toString());
        MelridexContext.mDevice.setUserName(map.get("userName") == null ? null : map.get("userName").toString());
        MelridexContext.mDevice.setUserUuid(map.get("userUuid") == null ? null : map.get("userUuid").toString());
        // The password is never taken from storage; it is cleared every time an account is loaded.
        MelridexContext.mDevice.setPassWord(null);
        MelridexContext.mDevice.setNick(map.get("nick") == null ? null : map.get("nick").toString());
        MelridexContext.mDevice.setToken(map.get("token") == null ? null : map.get("token").toString());
        MelridexContext.mDevice.setSecret(map.get("secret") == null ? null : map.get("secret").toString());
        MelridexContext.mDevice.setEmail(map.get("email") == null ? null: map.get("email").toString());
        // These three values are cast directly, so they must be stored as Double, Double and
        // Integer, or be null.
        MelridexContext.mDevice.setCurrentSize((Double) map.get("currentSize"));
        MelridexContext.mDevice.setSpaceSize((Double) map.get("spaceSize"));
        MelridexContext.mDevice.setIsAdmin((Integer) map.get("isAdmin"));
        bool = true;
        return bool;
    }

    public void finish() {
        super.finish();
    }

    /**
     * Back finishes the activity; false is returned for every key, so the event is reported as not
     * consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        default:
            break;
        }
        return false;
    }
    /**
     * Reports every Details as existing, whatever it holds.
     */
    public boolean isExist(Details details){
        return true;
    }
}
