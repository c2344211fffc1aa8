/*
 * Click handler that finishes the ShowDetail360Activity it was constructed with, whatever view was
 * clicked.
 */
package com.dalravia.fangxun;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	private ShowDetail360Activity activity;
	CloseClickListener(ShowDetail360Activity showDetail360Activity)
	{
		activity =showDetail360Activity;
	}
	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
