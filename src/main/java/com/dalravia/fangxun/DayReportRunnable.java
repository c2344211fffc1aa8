/*
 * Sends one day-report entry, the string given at construction, through Operaton. Failures are
 * printed and dropped, with no retry or callback.
 */
package com.dalravia.fangxun;

import com.dalravia.operation.Operaton;

class DayReportRunnable implements Runnable {
    final MainActivity mainActivity;
    final String param;

    DayReportRunnable(MainActivity mainactivity, String s) {
        super();
        mainActivity = mainactivity;
        param = s;

    }

    @Override
    public void run() {
        try {
            Operaton.requestByHttpGetDayReportAdd(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
