/*
 * Entry point that opens MainActivity from a given context, passing device and user ids as the
 * "deviceid" and "userid" extras; the no-argument form passes empty strings for both.
 */
package com.dalravia.fangxun;

import android.content.Context;
import android.content.Intent;

public class RealtimeRoadstatusLib {
	public Context mContext;

	public RealtimeRoadstatusLib(Context context) {
		mContext = context;
	}

	public void start(String deviceid,String userid){
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		intent.putExtra("deviceid", deviceid);
		intent.putExtra("userid", userid);
		mContext.startActivity(intent);
	}
	
	public void start(){
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		intent.putExtra("deviceid", "");
		intent.putExtra("userid", "");
		mContext.startActivity(intent);
	}
}
