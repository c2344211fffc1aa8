/*
 * Click handler that finishes the ShowDetailActivity it was built with, whatever view was clicked.
 */
package com.dalravia.fangxun;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	private ShowDetailActivity activity;
	FinishClickListener(ShowDetailActivity showDetailActivity)
	{
		this.activity =showDetailActivity;
	}
	@Override
	public void onClick(View view)
	{

		this.activity.finish();
	}
}
