/*
 * On any playback error, stops the video view, shows the error text and hides the progress bar and
 * info text. Returning false tells MediaPlayer the error was not handled, so its completion
 * listener is also called.
 */
package com.dalravia.fangxun;

import android.media.MediaPlayer;
import android.view.View;

class VideoErrorListener implements MediaPlayer.OnErrorListener
{
	private FangxunVideoPlayerActivity activity;
	VideoErrorListener(FangxunVideoPlayerActivity activity)
	{
		this.activity =activity;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{

		this.activity.vv.stopPlayback();
		activity.tv_vedio_error.setVisibility(View.VISIBLE);
		activity.pb_vedio.setVisibility(View.GONE);
		activity.tv_vedio_showinfo.setVisibility(View.GONE);
		return false;
	}
}
