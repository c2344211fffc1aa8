package com.dalravia.fangxun;

/**
 * 防汛地图上积水点、重点工程的摄像头视频：按摄像头编号（extra "id"）向水务服务器要视频地址后播放
 */
public class FangxunVideoPlayerActivity extends VideoPlayerActivity {

	@Override
	void requestVideo(String id) {
		vv.setOnErrorListener(new VideoErrorListener(this));
		vv.setOnPreparedListener(new VideoPreparedListener(this));
		vv.setOnRenderingStartListener(new RenderingStartListener(this));
		runnable = new ShowTimeoutRunnable(this);
		errMsgHandler = new CameraMessageHandler(this);
		handler4 = new CameraDetailHandler(this);
		finishListener = new FinishOnClickListener(this);
		new Thread(new CameraDetailRunnable(this, id)).start();
	}
}
