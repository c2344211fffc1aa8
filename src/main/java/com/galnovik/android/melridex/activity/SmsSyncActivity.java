package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.operate.factory.SmsOperateFactory;
import com.galnovik.android.melridex.task.sms.GetSmsTask;
import com.galnovik.android.melridex.task.sms.SetSmsTask;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.session.AccessTokenPair;
import com.melridex.client.session.AuthSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 短信备份与恢复
 * 
 */
@SuppressLint("HandlerLeak")
public class SmsSyncActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * These three values match AppOpsManager's op code for writing SMS and its MODE_ALLOWED and
     * MODE_IGNORED modes. They go unchanged into the hidden setMode call.
     */
    private static final int OP_WRITE_SMS = 15;
    private static final int MODE_IGNORED = 1;
    private static final int MODE_ALLOWED = 0;
    WaitDialog dialog;
    private Handler mHandlerSend;

    private String defaultSmsPackage;

    /**
     * Same values as Activity.RESULT_CANCELED and RESULT_OK, compared against resultCode in
     * onActivityResult.
     */
    private static final int CHANGE_RESULT_FAIL = 0;
    private static final int CHANGE_RESULT_OK = -1;

    @Override
    public void initMHandler() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_sms_backup);
        initView();
    }

    private AccessTokenPair logintoken;

    @Override
    protected void onResume() {
        // Reloads backup history each time the screen returns, and captures the session's current
        // token pair, which onClick writes back before starting any task.
        super.onResume();
        SmsOperateFactory.getInstance().getSmsHistoryInfoOperate().initHistory();
        AuthSession session = MelridexContext.mApi.getSession();
        if (session != null) {
            logintoken = session.getAccessTokenPair();
        }
    }

    private void initView() {
        findViewById(R.id.sms_back_up).setOnClickListener(this);
        findViewById(R.id.sms_resolve).setOnClickListener(this);
        dialog = new WaitDialog(SmsSyncActivity.this, R.layout.lw_wait_dialog_horizontal,
                R.style.lw_waitdialog);
        initHandler();
        findViewById(R.id.lw_sms_history).setOnClickListener(this);

        // The factory is one shared instance. Clearing it first drops state left by an earlier
        // activity before it is bound to this one, and onDestroy clears it again.
        SmsOperateFactory.getInstance().destory();
        SmsOperateFactory.getInstance().setParams(SmsSyncActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmsOperateFactory.getInstance().destory();
    }

    private void initHandler() {

        // Message codes sent by the SMS tasks: 0 shows the dialog, 1 and 4 carry progress as
        // Integer[] {current, total}, 2 a String status, 3 and 5 completion as Boolean, and 7
        // means nothing is on the server. An obj of another type fails at the cast.
        mHandlerSend = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0: {// 显示进度条.
                    if (dialog != null) {
                        dialog.show();
                    }
                }
                    break;
                case 1: {// 更新进度条显示进度
                    updateUI((Integer[]) msg.obj);
                }
                    break;
                case 7:// 备份时候云端没有短信
                    Toast.makeText(SmsSyncActivity.this, "云端还没有您备份的短信！", Toast.LENGTH_LONG)
                            .show();
                    dialog.dismiss();
                    break;
                case 2:// 获取文件成功
                    updateUI((String) msg.obj);
                    break;
                case 3:// 备份完成
                    if (dialog != null) {
                        boolean isSuccess = (Boolean) msg.obj;
                        if (isSuccess) {
                            Toast.makeText(SmsSyncActivity.this, "备份成功！", Toast.LENGTH_LONG).show();
                            SmsOperateFactory.getInstance().getSmsHistoryInfoOperate()
                                    .initHistory();
                        } else {
                            Toast.makeText(SmsSyncActivity.this, "备份失败！", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                    break;
                case 4: {// 更新恢复进度条显示进度
                    updateRevertUI((Integer[]) msg.obj);
                }
                    break;
                case 5: {// 恢复完成
                    if (dialog != null) {
                        boolean isSuccess = (Boolean) msg.obj;
                        if (isSuccess) {
                            Toast.makeText(SmsSyncActivity.this, "恢复成功！", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(SmsSyncActivity.this, "恢复失败！", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                        // Sets the write-SMS op back to ignored once restore ends, undoing the
                        // grant made in onClick. This runs only when the dialog exists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            setPermission(getPackageName(), OP_WRITE_SMS, MODE_IGNORED);
                        }
                    }
                }
                    break;
                }
            }
        };
    }

    @Override
    public void onResponse(int serviceId, Bundle servicePare, boolean status, String action,
            Object resultObj, MelridexServerException e) {
        switch (serviceId) {
        // Only service 63 goes to the history operate; other responses are dropped.
        case 63:
            SmsOperateFactory.getInstance().getSmsHistoryInfoOperate()
                    .onResponse(serviceId, servicePare, status, action, resultObj, e);
            break;
        default:
            break;
        }
    }

    /**
     * For {3, 120} the dialog reads "恢复:3条  总共:120". obj needs at least two elements.
     */
    final void updateRevertUI(Integer[] obj) {
        if (dialog != null) {
            dialog.setMessage("恢复:" + obj[0] + "条" + "  总共:" + obj[1]);
        }
    }

    private void updateUI(Integer[] obj) {
        if (dialog != null) {
            // For {3, 120} the dialog reads "第:3条  总共:120".
            dialog.setMessage("第:" + obj[0] + "条" + "  总共:" + obj[1]);
        }

    }

    private void updateUI(String obj) {
        if (dialog != null) {
            dialog.setMessage(obj);
        }
    }

    @Override
    public void onClick(View v) {

        // Puts the token cached in onResume back on the session so the tasks below use it.
        AuthSession session = MelridexContext.mApi.getSession();
        if (session != null && logintoken != null) {
            MelridexContext.mApi.getSession().setAccessTokenPair(logintoken);
        }
        // When the check fails nothing runs, not even opening the history screen.
        if (!check()) {
            return;
        }
        switch (v.getId()) {

        case R.id.sms_back_up:// 云同步
            // From API 11 execute() runs tasks one at a time, so the thread pool is named
            // explicitly. executeOnExecutor does not exist below API 11.
            if (MelridexContext.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new GetSmsTask(SmsSyncActivity.this, mHandlerSend).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new GetSmsTask(SmsSyncActivity.this, mHandlerSend).execute();
            }
            break;
        case R.id.sms_resolve: {// 恢复短信
            String packageName = getPackageName();
            // From API 19 only the default SMS app may write to the SMS provider, so any other
            // package is granted the write-SMS op first. Handler case 5 sets it back to ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
                if (!packageName.equals(defaultSmsPackage)) {
                    setPermission(packageName, OP_WRITE_SMS, MODE_ALLOWED);
                }
            }
            reWriteSms();
            break;
        }
        case R.id.lw_sms_history: {
            Intent intent = new Intent(SmsSyncActivity.this, SmsBackupHistoryActivity.class);
            startActivity(intent);
        }
            break;

        default:
            break;
        }

    }

    /**
     * 权限设置
     * 
     * @param pkg 包名
     * @param op 操作id
     * @param mode 设置模式
     */
    final void setPermission(String pkg, int op, int mode) {
        // Every failure is only printed, including an exception from setMode itself, which arrives
        // wrapped in InvocationTargetException. The caller goes on with restore either way.
        try {
            AppOpsManager aM = AppOpsManager.class.cast(getSystemService("appops"));
            // The uid always comes from this app's package, whatever pkg is passed.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            {
                // AppOpsManager.setMode is hidden, so it is called by reflection
                Method localMethod = AppOpsManager.class.getDeclaredMethod("setMode", new Class[] {
                        Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE });
                localMethod.invoke(aM, new Object[] { op, packageInfo.applicationInfo.uid, pkg,
                        mode });
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始恢复短信
     */
    private void reWriteSms() {
        if (MelridexContext.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new SetSmsTask(SmsSyncActivity.this, mHandlerSend).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new SetSmsTask(SmsSyncActivity.this, mHandlerSend).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code tells which started activity returned.
        switch (requestCode) {
        case 2021:
            if (CHANGE_RESULT_OK == resultCode)// 重新恢复，准备设置默认短信
            {
                reWriteSms();
            }
            break;
        case 2022:// 更改默认短信设置
            if (resultCode == CHANGE_RESULT_FAIL)// 取消设置
            {
                Utils.MessageBox(SmsSyncActivity.this, "您的默认短信APP目前为"
                        + getResources().getString(R.string.app_name) + ".");
            }
            break;
        default:
            break;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void changeDefaultSmsApp(String packageName, int requestCode) {
        // Null or blank package names start nothing. The action and "package" extra are the values
        // of Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT and EXTRA_PACKAGE_NAME, and the result
        // arrives in onActivityResult under requestCode.
        if (packageName != null && !packageName.trim().equals("")) {
            String DEFAULT_APP_KITKAT = "android.provider.Telephony.ACTION_CHANGE_DEFAULT";
            Intent baIntent = new Intent(DEFAULT_APP_KITKAT);
            baIntent.putExtra("package", packageName);
            startActivityForResult(baIntent, requestCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean check() {
        // All three must hold: hasWorking() true, a network present and an SD card present.
        return hasWorking() && !Utils.hasNoNet(this) && !Utils.hasNoSdcard(this);
    }

}
