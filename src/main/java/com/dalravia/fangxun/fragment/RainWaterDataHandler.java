/*
 * Handler that ignores the message content and refreshes data for the selected layer: rain data
 * when rb_rain is checked, water data when rb_water is, and nothing for other layers.
 */
package com.dalravia.fangxun.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalravia.fangxun.R;
import com.dalravia.net.MyDataService;

class RainWaterDataHandler extends Handler {
	final FangxunBaiduMapActivity activity;
	RainWaterDataHandler(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	public void handleMessage(Message msg){

		if(activity.checkedRadioButton==R.id.rb_rain)
			((MyDataService)activity.dataService).getRainInfo();
		if(activity.checkedRadioButton==R.id.rb_water)
			((MyDataService)activity.dataService).getWaterInfo();

	}
}
