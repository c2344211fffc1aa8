package com.dalravia.fangxun;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UrlCheckHandler extends Handler 
{
	private RainWaterDetailActivity activity;
	UrlCheckHandler(RainWaterDetailActivity activity)
	{
		this.activity =activity;
	}
	public void handleMessage(Message msg) 
	{
		// obj must be a MsgData built by UrlCheckThread.
		RainWaterDetailActivity.MsgData msgData = (RainWaterDetailActivity.MsgData) msg.obj;
		if (msgData.istrue)
		{
			// A failed check shows a toast and takes the loading dialog down; the page is not loaded.
			if (this.activity.webView != null) 
			{
				this.activity.webView.loadUrl(msgData.url);
			}
		} 
		else 
		{
			this.activity.loadDialog.dismiss();
			Toast.makeText(this.activity,R.string.show_msg_error_network, Toast.LENGTH_SHORT).show();
		}
	}
}
