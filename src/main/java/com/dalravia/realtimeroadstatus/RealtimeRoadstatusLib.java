/*
 * Entry point for host apps. It starts MainActivity from the caller's context with deviceid and
 * userid extras. The no-argument form sets both extras to empty strings.
 */
package com.dalravia.realtimeroadstatus;

import android.content.Context;
import android.content.Intent;

public class RealtimeRoadstatusLib {

	/**
	 * Context--由调用者传来的上下文
	 */
	public Context	mContext;

	/**
	 * RealtimeRoadstatusLib构造
	 * 
	 * @param c
	 *            : 调用者传来的上下文
	 */
	public RealtimeRoadstatusLib(Context c) {
		mContext = c;
	}

	/**
	 * 启动实时路况类
	 * 
	 * @param deviceid
	 *            : 调用者设备号
	 * @param userid
	 *            : 调用者用户号
	 */
	public void start(String deviceid, String userid) {
		Intent i = new Intent();
		i.setClass(mContext, MainActivity.class);
		i.putExtra("deviceid", deviceid);
		i.putExtra("userid", userid);
		mContext.startActivity(i);
	}

	/**
	 * 焦点到启动实时路况类
	 */
	public void start() {
		Intent i = new Intent();
		i.setClass(mContext, MainActivity.class);
		// Both extras are still put, as empty strings, so their keys are always present in the
		// intent.
		i.putExtra("deviceid", "");
		i.putExtra("userid", "");
		mContext.startActivity(i);
	}

}
