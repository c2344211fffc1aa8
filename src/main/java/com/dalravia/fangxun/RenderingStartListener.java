/*
 * Once the video view reports that rendering has started, hides the progress bar and status text
 * and removes activity.runnable from activity.handler so it no longer runs.
 */
package com.dalravia.fangxun;

import android.view.View;

class RenderingStartListener implements VedioView.OnRenderingStartListener
{
	private FangxunVideoPlayerActivity activity;
	RenderingStartListener(FangxunVideoPlayerActivity activity)
	{
		this.activity =activity;
	}
	@Override
	public void OnRenderingStart()
	{
		activity.pb_vedio.setVisibility(View.GONE);
		activity.tv_vedio_showinfo.setVisibility(View.GONE);
		activity.handler.removeCallbacks(activity.runnable);
	}

}
