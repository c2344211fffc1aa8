/*
 * Click handler for RainWaterDetailActivity's back button: steps back through the web view's
 * history when it can, and otherwise finishes the activity, with a fade on API level 5 and above.
 */
package com.dalravia.fangxun;

import android.os.Build;
import android.view.View;

class BackClickListener implements View.OnClickListener
{
	private RainWaterDetailActivity activity;
	BackClickListener(RainWaterDetailActivity activity)
	{
		this.activity =activity;
	}

	@Override
	public void onClick(View v)
	{
		if (this.activity.webView != null && this.activity.webView.canGoBack()) 
		{
			this.activity.webView.goBack();
		}
		else
		{
			this.activity.finish();
			if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) 
			{
				this.activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		}
	}

}
