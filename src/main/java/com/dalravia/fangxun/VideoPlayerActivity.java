package com.dalravia.fangxun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalravia.json.DalraViaJsonUtil;

import org.json.JSONException;

import java.util.Map;

/**
 * 实时路况摄像头视频：按摄像头编号（extra "id"）和名称（"name"）向路况服务器要视频地址，
 * 取到后播放；出错或超时时提示后关闭
 */
public class VideoPlayerActivity extends BaseFragmentActivty {

	/** 视频开始后多久还没有画面即算超时（毫秒） */
	static final int SHOW_TIMEOUT = 30 * 1000;

	VedioView vv;
	int vv_init_width;
	int vv_init_height;
	View pb_vedio;
	View tv_vedio_error;
	View tv_vedio_showinfo;
	Handler handler = new Handler();
	Runnable runnable;
	Handler handler4;
	Handler errMsgHandler;
	DialogInterface.OnClickListener finishListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_vedio);
		vv = (VedioView) findViewById(R.id.vv);
		pb_vedio = findViewById(R.id.pb_vedio);
		tv_vedio_error = findViewById(R.id.tv_vedio_error);
		tv_vedio_showinfo = findViewById(R.id.tv_vedio_showinfo);
		vv_init_width = getResources().getDimensionPixelSize(R.dimen.vedio_w);
		vv_init_height = getResources().getDimensionPixelSize(R.dimen.vedio_h);
		requestVideo(getIntent().getStringExtra("id"));
	}

	/**
	 * Sets the player's listeners and asks for the camera's video address off the UI thread.
	 */
	void requestVideo(String id) {
		vv.setOnErrorListener(new VideoPlayerActivity$1(this));
		vv.setOnPreparedListener(new VideoPlayerActivity$2(this));
		vv.setOnRenderingStartListener(new VideoPlayerActivity$3(this));
		runnable = new VideoPlayerActivity$4(this);
		errMsgHandler = new VideoPlayerActivity$5(this);
		handler4 = new VideoPlayerActivity$8(this);
		finishListener = new VideoPlayerActivity$7(this);
		new Thread(new VideoPlayerActivity$6(this, id, getIntent().getStringExtra("name"))).start();
	}

	/**
	 * 播放视频地址；SHOW_TIMEOUT内没有画面则提示超时
	 */
	void showVideo(Uri uri) {
		pb_vedio.setVisibility(View.VISIBLE);
		tv_vedio_showinfo.setVisibility(View.VISIBLE);
		tv_vedio_error.setVisibility(View.GONE);
		vv.setVideoURI(uri);
		vv.requestFocus();
		handler.postDelayed(runnable, SHOW_TIMEOUT);
	}

	/**
	 * 提示错误，确定后关闭
	 */
	void showError(String msg) {
		vv.stopPlayback();
		pb_vedio.setVisibility(View.GONE);
		tv_vedio_showinfo.setVisibility(View.GONE);
		new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
				.setPositiveButton(android.R.string.ok, finishListener).show();
	}

	/**
	 * 摄像头详情：errorCode（0为成功）和视频地址address
	 */
	Map<String, String> getJSONCameraDetail(String json) throws JSONException {
		return DalraViaJsonUtil.StringToMap(json);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		vv.stopPlayback();
		super.onDestroy();
	}
}
