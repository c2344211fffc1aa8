package com.dalravia.fangxun;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * 视频控件：在VideoView上加了画面开始渲染的通知和按给定尺寸显示
 */
public class VedioView extends VideoView {

	public VedioView(Context context) {
		super(context);
	}

	public VedioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the video at width x height pixels.
	 */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
		getHolder().setFixedSize(width, height);
	}

	/**
	 * The listener hears when the first video frame is rendered.
	 */
	public void setOnRenderingStartListener(final OnRenderingStartListener listener) {
		setOnInfoListener((MediaPlayer mp, int what, int extra) -> {
			if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
				listener.OnRenderingStart();
			}
			return false;
		});
	}

	/**
	 * Stops playing and hides the view.
	 */
	public void closeVideo() {
		stopPlayback();
		setVisibility(View.GONE);
	}

	public interface OnRenderingStartListener {
		void OnRenderingStart();
	}
}
