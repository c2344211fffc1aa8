/*
 * Sends one usage-log entry with the given parameter over HTTP. A failure is only printed, so the
 * caller never sees an exception.
 */
package com.dalravia.realtimeroadstatus;

import com.dalravia.operation.Operaton;

class DayReportRunnable implements Runnable {
	final MainActivity	mainActivity;

	final String		para;

	DayReportRunnable(MainActivity mainActivity, String para) {
		this.mainActivity = mainActivity;
		this.para = para;
	}

	public void run() {
		try {
			// 调用运营人员操作日志，记录综合使用情况
			Operaton.requestByHttpGetDayReportAdd(para);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
