/*
 * Dialog button handler that finishes the video player activity whichever button was pressed; the
 * which argument is ignored.
 */
package com.dalravia.fangxun;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
	private FangxunVideoPlayerActivity activity;
	FinishOnClickListener(FangxunVideoPlayerActivity activity)
	{
		this.activity =activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.activity.finish();
	}
}
