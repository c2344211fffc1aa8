/*
 * Click handler that closes the map screen: it reports RESULT_OK, dismisses the loading dialog if
 * there is one, clears the activity's data through killAllData, then finishes with a fade
 * transition.
 */
package com.dalravia.fangxun.fragment;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final FangxunBaiduMapActivity activity;
	BackClickListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onClick(View v) {
		 activity.setResult(Activity.RESULT_OK);
		 Log.i("muzi", "======返回键");
			if(activity.loadDialog != null )activity.loadDialog.dismiss();
			activity.killAllData();			
			activity.finish();
		 // Build.VERSION.SDK is the API level as a string, and overridePendingTransition exists
		 // only from level 5, so older devices skip the fade.
		 if(Integer.valueOf(Build.VERSION.SDK) >= 5){
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
	}
}
