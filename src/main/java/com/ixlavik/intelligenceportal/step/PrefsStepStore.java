package com.ixlavik.intelligenceportal.step;

import android.content.SharedPreferences;

/**
 * 计步服务的运行状态：service_running 与最近一次记录的时刻 last_seen（StepManager据此判断是否需要重启服务）
 */
final class PrefsStepStore
{
    final SharedPreferences prefs;

    PrefsStepStore(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }

    /**
     * 记下服务正在运行及当前时刻
     */
    void markRunning()
    {
        prefs.edit().putBoolean("service_running", true).putLong("last_seen", System.currentTimeMillis()).commit();
    }
}
