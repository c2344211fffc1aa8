/*
 * When the media is prepared, sizes the video view to the activity's initial width and height and
 * then starts playback.
 */
package com.dalravia.fangxun;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	private FangxunVideoPlayerActivity activity;
	VideoPreparedListener(FangxunVideoPlayerActivity activity)
	{
		this.activity =activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		activity.vv.setVideoScale(activity.vv_init_width, activity.vv_init_height);
		activity.vv.start();// 开始播放

	}

}
