/*
 * Base for screens that need a signed-in user. onCreate binds MyService through the application
 * context and reads the user id, session values, user type and fromEntry from the launching
 * intent. Unless the screen was launched fromEntry, onResume shows a wait dialog and runs
 * initRemoteData, which either closes the screen or posts a delayed ConfigRunnable request tagged
 * action 18. When onResponse receives action 18 it calls configEnd, which sets up the image loader
 * and, on success, starts AutoUploadOperate and fills the pending upload list from the database.
 * end() tears down the session, service, uploads and global flags, but only once finished is true.
 */
package com.galnovik.android.melridex.activity.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.components.Identity;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.MyService;
import com.galnovik.android.melridex.interf.BaseOperate;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.operate.AutoUploadOperate;
import com.galnovik.android.melridex.operate.factory.AutobackupImageOperateFactory;
import com.galnovik.android.melridex.operate.factory.ContactsOperateFactory;
import com.galnovik.android.melridex.operate.upload.RunningList;
import com.galnovik.android.melridex.runnables.ConfigRunnable;
import com.galnovik.android.melridex.task.images.BackupRealtime;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.NotificationUtils;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.melridex.client.exception.MelridexServerException;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class BaseAuthenticateActivity extends BaseHttpActivity implements BaseOperate{
    /**
     * Copied from the launching intent in onCreate; obtainAccountInfo sends these as username and
     * session credentials.
     */
    protected String userid;
    protected String sessionToken;
    protected String sessionRandom;
    /**
     * Tag of the request started here; obtainAccountInfo sets it to 18. It is separate from the
     * boolean flag parameter of onResponse and configEnd.
     */
    protected int flag;
    /**
     * True when the intent's fromEntry extra is set; onResume then skips the sign-in request.
     */
    protected boolean fromEntry = false;
    /**
     * Gate for end(): only when it is true does end() tear down. onDestroy then skips its own
     * unbind, because end() unbinds.
     */
    protected boolean finished = false; // 结束当前app

    protected WaitDialog waitDialog; // 等待
    
    /**
     * Set when the bind completes; null until then.
     */
    protected MyService myService;
    protected ServiceConnection mServiceConnection = new ServiceConnection() {
        // The binder is cast to MyService.MyBinder; a binder of any other type would throw
        // ClassCastException here.
        public void onServiceConnected(ComponentName className, IBinder service) {
            myService = ((MyService.MyBinder) service).getService();
            if (myService != null) {
                myService.startNotify();
                MelridexContext.application.onServiceStarted(myService);
            }
        }

        // A disconnect leaves myService unchanged.
        public void onServiceDisconnected(ComponentName className) {

        }
    };
    /**
     * Sets up the global ImageLoader once per process; later calls return at the isInited check.
     */
    private void initImageLoader() {
        if (ImageLoader.getInstance().isInited())
            return;

        // Thumbnails are cached under .ebox/thumbnail below the user's SD path.
        String dirPath = MelridexContext.mSystemInfo.getUserSdPath() + File.separator + ".ebox" + File.separator
                + "thumbnail";
// The first 11 characters of dirPath are cut off before it is passed to getOwnCacheDirectory. A path
// shorter than 11 characters throws StringIndexOutOfBoundsException.
File cacheDir =  StorageUtils.getOwnCacheDirectory(this,dirPath.substring(11, dirPath.length()));
        // Weak memory cache that refuses several sizes of one image, newest requests first (LIFO),
        // memory and disk caching by default, and no disk size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
                .writeDebugLogs()
                .diskCache(new UnlimitedDiskCache(cacheDir)).build();
 	           
 	
        ImageLoader.getInstance().init(config);
    }
    /**
     * Created on the first successful action-18 reply in configEnd and stopped in end().
     */
    protected AutoUploadOperate autoUploadOperate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent();
            intent.setClass(BaseAuthenticateActivity.this, MyService.class);
            // Binds through the application context, so the binding is not tied to this activity.
            // It is released in onDestroy, or in end() when finished is set. A failure to bind is ignored.
            MelridexContext.cxt.bindService(intent, this.mServiceConnection, android.content.Context.BIND_AUTO_CREATE);
        } catch (Exception e) {

        }

        // Missing extras leave fromEntry false and the strings null.
        fromEntry = this.getIntent().getBooleanExtra("fromEntry", false);
        userid = this.getIntent().getStringExtra("userid");
        sessionToken = this.getIntent().getStringExtra("sessionToken");
        sessionRandom = this.getIntent().getStringExtra("sessionRandom");
        String userType = this.getIntent().getStringExtra("userType");
        // When the extra is absent the previous global value stays; non-numeric text throws
        // NumberFormatException from Integer.valueOf.
        if (userType != null) {
            MelridexContext.userType = Integer.valueOf(userType);
        }
        waitDialog = new WaitDialog(this, R.layout.lw_wait_dialog, R.style.lw_waitdialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog that is still showing means a request is pending, so a second resume doesn't
        // start another.
        if (waitDialog != null && !waitDialog.isShowing() && !fromEntry) {
            waitDialog.show();// 开始等待登陆
            initRemoteData();
        }
    }

    @Override
    protected void onDestroy() {
        // When finished is true the unbind is left to end(), so it happens only once.
        if (!finished && mServiceConnection != null) {
            try {
                MelridexContext.cxt.unbindService(mServiceConnection);
            } catch (Exception e) {
                MLog.e(getClass().getSimpleName(), " unbindService error " + e.getMessage());
            }
        }
        // Always called; it acts only when finished is true.
        end();
        super.onDestroy();
    }

    @Override
    public void onResponse(final int action, final Bundle extras, final boolean flag, final String filepath,
            final Object obj, final MelridexServerException e) {
        // Any response closes the wait dialog; then action 18 goes to configEnd and action 31 to
        // autoUploadOperate.
        super.onResponse(action, extras, flag, filepath, obj, e);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        switch (action) {
            case 18: {
                DeviceInfo device = MelridexContext.mDevice;
                configEnd(flag, device,e);
            }
            break;
            case 31:
            	autoUploadOperate.onResponse(action, extras, flag, filepath, obj,e);
            break;
        }
    }

    // 根据用户数据 获取进行初始化内容
    protected void initRemoteData() {
        // With no network the dialog closes at once, but the request below is still attempted.
        if (Utils.hasNoNet(MelridexContext.cxt) && waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // 用户登录类型
        if ((MelridexContext.userType == 0) || (MelridexContext.userType == 1)) {// 联网登陆
            obtainAccountInfo();
        } else {// 没有登陆
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            // "".equalsIgnoreCase(null) is false, so the null test after it still runs.
            if (("".equalsIgnoreCase(userid) || (userid == null))) {
                finish();
            }
        }
    }

    // 获取用户数据
    protected void obtainAccountInfo() {
        extras = new Bundle();
        // The field flag marks the request as action 18. configEnd checks this field, and its
        // boolean parameter of the same name (the sign-in's success) before it shows the space used.
        flag = 18;
        MLog.i(getClass().getName(),"传递的 userId：  " + userid);
        // A null or empty server URL falls back to the app_server string resource.
        if ((MelridexContext.mServerInfo.getUrl() == null) || "".equals( MelridexContext.mServerInfo.getUrl())) {
        	 MelridexContext.mServerInfo.setUrl(getApplicationContext().getString(R.string.app_server));
        }
        Identity.isLogin(userid);
        // A null or empty user id shows name_error and closes the screen instead of sending a
        // request.
        if ((userid != null) && !"".equalsIgnoreCase(userid)) {

            extras.putString("username", userid);
            extras.putString("sessionToken", sessionToken);
            extras.putString("sessionRandom", sessionRandom);
            // Runs 100 ms later on mHandler. If hasWorking() is false at that point, nothing is
            // sent and nothing retries.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    MLog.i("start account: " + extras.getString("username"));
                    if (hasWorking()) {
                        // The action number travels in extras under "action".
                        extras.putInt("action", flag);
                        mApplication.request(new ConfigRunnable(extras, BaseAuthenticateActivity.this));
                    }
                }
            }, 100);
        } else {
            Utils.MessageBox(this, getResources().getString(R.string.name_error));
            finish();// 退出
        }

    }

    /**
     * Empty here; BaseHttpActivity.onCreate calls it, and subclasses such as WayBackActivity
     * override it to install their own mHandler.
     */
    @Override
	@SuppressLint("HandlerLeak")
    public void initMHandler() {
    }

    @Override
    public void refresh() {

    }

    // 关闭对应的页面
    public void end() {
        // All steps run in order inside one try, so an exception in any step skips every later
        // step and is only logged.
        if (finished) {
            try {
                if ((MelridexContext.mApi != null) && (MelridexContext.mApi.getSession() != null)) {
                    MelridexContext.mApi.getSession().unlink();
                }
                if (mServiceConnection != null) {
                    MelridexContext.cxt.unbindService(mServiceConnection);
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                if (autoUploadOperate != null) {
                    autoUploadOperate.stop();
                }
                // 关闭所有进行中的通知，包括上传
                NotificationUtils.cancelNotification(MelridexContext.cxt, NotificationUtils.UPLOAD_ID);
                //停止图片自动备份
                AutobackupImageOperateFactory.getInstance().destory();
                //停止通讯录备份
                ContactsOperateFactory.getInstance().destory();
                // 关闭所有的service和timeout任务
                MelridexContext.application.stopServiceNow();
                // 将标志修改为false
                MelridexContext.appdataLoaded = false;
                // Cleared together with appdataLoaded so the next BaseHttpActivity.onCreate
                // rebuilds the global application state.
                MelridexContext.SystemInitialized = false;
                RunningList.getInstance().destroy();
            } catch (Exception e) {
                MLog.i("the end method is error!");
                e.printStackTrace();
                MLog.e(Utils.class.getSimpleName(), " exitAppEnd error " + e.getMessage());
            }
            MLog.i("End of the end method!");
        }
    }

    // 完成对个人信息的配置
    protected void configEnd(final boolean flag, final DeviceInfo mDevice, final MelridexServerException ioe) {

        if ((waitDialog != null) && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // this.flag is the request tag and flag is the reply's success; the space display runs
        // only for a successful action 18.
        if (this.flag == 18 && flag) {// 处理空间内容的更新
            showUserData(mDevice);
        }
        // Runs whether or not the sign-in succeeded.
        initImageLoader();
        //启动自动同步
        if(flag){
			if(this.flag == 18){//启动自动同步
				
				// Only the first successful reply creates and starts the uploader; later replies
				// reuse it.
				if(autoUploadOperate==null){
					autoUploadOperate = new AutoUploadOperate(this,this);
					//实时备份
					BackupRealtime.getInstance().setAutoUploadOperate(autoUploadOperate);
					autoUploadOperate.begin();//上传照片 实时同步
				}
				LinkedHashMap<String,Details> map = RunningList.getInstance().getMultiUploadList();
				// The list is seeded only when empty, so entries already queued stay. Rows that
				// share a path keep the last one read.
				if(map.size()<=0){
					//初始化等待上传列表
					List<Details> waitList= ActionDB.queryFileForUpload(this);
					Details details = null;
					for (int i = 0; i < waitList.size(); i++) {
						details = waitList.get(i);
						map.put(details.getPath(), details);
					}
				}
				
			}
        }else{
        	 // Error 410 is shown as the device-count limit; other failures show nothing here.
        	 if(this.flag == 18 && ioe != null && ioe.error == 410){//设备上限
        		 Utils.MessageBox(this, this.getResources().getString(R.string.error_devices_num));
        	 }
        }
    }

    /**
     * No-op hook that configEnd calls with the device after a successful action-18 reply.
     */
    protected void showUserData(final DeviceInfo device) {

    }
}
