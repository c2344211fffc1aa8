/*
 * Shows a timeout error through the video activity, using one message when the release string is
 * exactly "5.1.1" and another for every other release. Any exception thrown while showing it is
 * swallowed.
 */
package com.dalravia.fangxun;

import android.os.Build;

class ShowTimeoutRunnable implements Runnable
{
	private FangxunVideoPlayerActivity activity;
	ShowTimeoutRunnable(FangxunVideoPlayerActivity activity)
	{
		this.activity =activity;
	}
	public void run() 
	{
		try
		{			
            if (Build.VERSION.RELEASE.equals("5.1.1"))
            {           	
    			this.activity.showError(this.activity.getResources().getString(R.string.err_dialog_timeout_2));
            }
            else
            {           	
    			this.activity.showError(this.activity.getResources().getString(R.string.err_dialog_timeout_1));
            }
		}
		catch(Exception e)
		{		
		}
	}
}
