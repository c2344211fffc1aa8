/*
 * Click handler bound to one FloodInfo that opens FangxunVideoPlayerActivity for that entry's
 * camera id. An empty camera id or the value "-1" is rejected with the err_msg_not_online toast,
 * and the player is not started.
 */
package com.dalravia.fangxun.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalravia.fangxun.FangxunVideoPlayerActivity;
import com.dalravia.fangxun.R;
import com.dalravia.fangxun.element.FloodInfo;

class CameraVideoClickListener implements View.OnClickListener {
    final FangxunBaiduMapActivity activity;
    final FloodInfo info;
	CameraVideoClickListener(FangxunBaiduMapActivity act,FloodInfo info)
	{
		this.activity = act;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if(TextUtils.isEmpty(info.getCameraid()) || info.getCameraid().equals("-1")){
			Toast.makeText(activity, R.string.err_msg_not_online, Toast.LENGTH_SHORT).show();
		}else{
			
		Intent intent = new Intent();
		intent.setClass(activity, FangxunVideoPlayerActivity.class);
		intent.putExtra("id", info.getCameraid());
		intent.putExtra("type", 2);
		activity.startActivity(intent);
		
		// The fade replaces the default transition only on API level 5 and above, where
		// overridePendingTransition exists.
		if(Integer.valueOf(Build.VERSION.SDK) >= 5){
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		}
	}
}
