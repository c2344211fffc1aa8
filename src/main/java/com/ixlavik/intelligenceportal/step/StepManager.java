/*
 * Client-side helper for StepService. checkAndStartService reads two preference values. It starts
 * the service when it is marked not running and last_seen is more than 10 minutes old, and it
 * binds whenever it started the service or the flag says running. It then writes both values back
 * to false and 0. Binding goes through StepServiceConnection, which gives the service
 * StepCallbackForwarder; that posts counts to messageHandler (StepMessageHandler), which relays
 * them to uiHandler when that is set. getStepRecords is independent of binding and joins
 * StepRecordStore's recent records with commas.
 */
package com.ixlavik.intelligenceportal.step;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.ixlavik.intelligenceportal.step.a.StepRecordStore;

import java.util.ArrayList;

/**
 * StepService管理器
 *
 * 用于启动服务、绑定服务并转发计步结果
 */
public final class StepManager
{
    /**
     * Activity上下文环境
     */
    private Context context;

    /**
     * 是否已绑定服务StepService
     */
    private boolean bound = false;

    /**
     * Set when the connection is made and cleared when it is lost.
     */
    StepService stepService;

    private SharedPreferences prefs;

    private PrefsStepStore stepStore;

    private boolean serviceRunning;

    /**
     * 建立StepService 与 StepManager的连接
     */
    private ServiceConnection serviceConnection = new StepServiceConnection(this);

    /**
     * 接收并转发计步结果
     */
    StepService.StepListener stepCallback = new StepCallbackForwarder(this);

    /*
     * 消息处理者，接收计步结果并转发给uiHandler
     */
    public Handler messageHandler;

    /**
     * Receives counts as message what 0 with an Integer in obj; nothing is relayed while it is
     * null.
     */
    Handler uiHandler;

    public StepManager(Context context)
    {
        this.messageHandler = new StepMessageHandler(this);
        this.context = context;
    }

    /**
     * 若服务未运行且上一次记录时刻在10分钟以前，则启动服务并绑定；若服务在运行则直接绑定；最后重置服务状态记录
     */
    public final void checkAndStartService()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        stepStore = new PrefsStepStore(prefs);
        serviceRunning = stepStore.prefs.getBoolean("service_running", false);
        Time time = new Time();
        time.setToNow();
        // 服务未启动且上一次记录时刻在10min以前
        boolean willRestart = !serviceRunning && stepStore.prefs.getLong("last_seen", 0L) < time.toMillis(false) - 600000L;

        if (willRestart || serviceRunning)
        {
            if (willRestart && !serviceRunning)
            {
                serviceRunning = true;
                // 创建由系统管理生命周期的服务
                this.context.startService(new Intent(this.context, StepService.class));
            }
            bindStepService();// 绑定服务
        }

        // The reset runs on every call, so unless something else writes these keys in between, the
        // next call finds last_seen 0 and starts the service again.
        SharedPreferences.Editor editor = stepStore.prefs.edit();
        editor.putBoolean("service_running", false);
        editor.putLong("last_seen", 0L);
        editor.commit();
    }

    private void bindStepService()
    {
        if (!bound)
        {
            // bound holds the result of bindService, so a failed bind is retried on the next call.
            bound = this.context.bindService(new Intent(this.context, StepService.class), this.serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
        }
    }

    /**
     * 解除与StepService的绑定，在Activity销毁时调用
     */
    public final void unbindStepService()
    {
        // Guarded so that unbinding without a successful bind is skipped.
        if (bound)
        {
            this.context.unbindService(this.serviceConnection);
            bound = false;
        }
    }

    /**
     * 获取计步记录，以逗号分隔的字符串返回
     * 
     * @return
     */
    public static String getStepRecords(Context context)
    {
        StepRecordStore stepRecordStore = new StepRecordStore(context);
        ArrayList<String> slist = stepRecordStore.getRecentSteps();
        // Example: ["a", "b", "c"] becomes "a,b,c"; an empty list gives an empty string.
        int _sum = slist.size();
        String listStr = "";
        for (int i = 0; i < _sum; i++)
        {
            if (i != _sum - 1)
            {
                listStr += slist.get(i) + ",";
            }
            else
            {
                listStr += slist.get(i);
            }
        }
        return listStr;
    }

}
