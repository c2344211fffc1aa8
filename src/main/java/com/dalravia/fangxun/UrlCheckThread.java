/*
 * Background check for RainWaterDetailActivity that sends one GET to the URL and posts a MsgData
 * to the activity's myHandler. The MsgData holds the URL and whether the status was exactly 200;
 * any exception counts as a failure, and an opened connection is disconnected in finally.
 */
package com.dalravia.fangxun;

import android.os.Message;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.net.HttpURLConnection;
import java.net.URL;

class UrlCheckThread extends Thread
{
	private RainWaterDetailActivity activity;
	final String urlName;
	UrlCheckThread(RainWaterDetailActivity activity,String string)
	{
		this.activity =activity;
		urlName = string;
	}

	@Override
	public void run()
	{
		boolean isTrue = false;
		HttpURLConnection con = null;
		try
		{
			// setFollowRedirects is a static, process-wide setting, so a redirect such as 302
			// comes back as its own status and is reported as a failure.
			HttpURLConnection.setFollowRedirects(false);
			con = (HttpURLConnection) HttpInstrumentation.openConnection((new URL(urlName)).openConnection());

			con.setRequestMethod("GET");

			int k = con.getResponseCode();

			System.out.println(">>>>>>>>>>>>>>>> " + k + " <<<<<<<<<<<<<<<<<<");
			if (k == 200)
			{
				isTrue = true;
			} 
			else
			{
				isTrue = false;
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			isTrue = false;
		}
		finally
		{
			if (con != null)
			{
				con.disconnect();
			}
		}

		Message msg = new Message();
		RainWaterDetailActivity.MsgData msgData = this.activity.new MsgData();
		msgData.url = urlName;
		msgData.istrue = isTrue;
		msg.obj = msgData;
		this.activity.myHandler.sendMessage(msg);
	}
}
