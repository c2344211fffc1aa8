package com.dalravia.fangxun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalravia.json.DalraViaJsonUtil;
import com.dalravia.operation.Operaton;

import org.apache.http.conn.ConnectTimeoutException;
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
		vv.setOnErrorListener(new PlayerErrorListener(this));
		vv.setOnPreparedListener(new PlayerPreparedListener(this));
		vv.setOnRenderingStartListener(new PlayerRenderingStartListener(this));
		runnable = new PlaybackTimeoutRunnable(this);
		errMsgHandler = new RequestErrorHandler(this);
		handler4 = new CameraDetailResultHandler(this);
		finishListener = new ErrorDialogFinishListener(this);
		new Thread(new CameraDetailRequestRunnable(this, id, getIntent().getStringExtra("name"))).start();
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

	static class PlayerErrorListener implements MediaPlayer.OnErrorListener {
		final VideoPlayerActivity activity;

		PlayerErrorListener(VideoPlayerActivity activity) {
			this.activity = activity;
		}

		/**
		 * On any player error, playback stops and the error text replaces the progress views.
		 * Returning false lets the completion listener run too.
		 */
		public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
			activity.vv.stopPlayback();
			activity.tv_vedio_error.setVisibility(View.VISIBLE);
			activity.pb_vedio.setVisibility(View.GONE);
			activity.tv_vedio_showinfo.setVisibility(View.GONE);
			return false;
		}
	}

	static class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
		final VideoPlayerActivity activity;

		PlayerPreparedListener(VideoPlayerActivity activity) {
			this.activity = activity;
		}

		public void onPrepared(MediaPlayer player) {
			// Once the source is prepared, the view is scaled to vv_init_width by vv_init_height
			// before playback starts.
			activity.vv.setVideoScale(activity.vv_init_width, activity.vv_init_height);
			activity.vv.start();
		}
	}

	static class PlayerRenderingStartListener implements VedioView.OnRenderingStartListener {
		final VideoPlayerActivity activity;

		PlayerRenderingStartListener(VideoPlayerActivity activity) {
			this.activity = activity;
		}

		/**
		 * When frames start rendering, the progress views hide and the pending runnable is removed so
		 * it no longer runs.
		 */
		public void OnRenderingStart() {
			activity.pb_vedio.setVisibility(View.GONE);
			activity.tv_vedio_showinfo.setVisibility(View.GONE);
			activity.handler.removeCallbacks(activity.runnable);
		}
	}

	static class PlaybackTimeoutRunnable implements Runnable {
		final VideoPlayerActivity activity;

		PlaybackTimeoutRunnable(VideoPlayerActivity activity) {
			this.activity = activity;
		}

		/**
		 * Shows a timeout error; release 5.1.1 gets its own message. Any exception while showing it is
		 * ignored.
		 */
		public void run() {
			try {
				if (Build.VERSION.RELEASE.equals("5.1.1"))
					activity.showError(activity.getResources().getString(R.string.err_dialog_timeout_2));
				else
					activity.showError(activity.getResources().getString(R.string.err_dialog_timeout_1));
			} catch (Exception e) {
			}
		}
	}

	static class RequestErrorHandler extends Handler {
		final VideoPlayerActivity activity;

		RequestErrorHandler(VideoPlayerActivity activity) {
			super();
			this.activity = activity;
		}

		/**
		 * arg1 holds a string resource id. Two ids show a short toast, and the timeout id
		 * opens showError. Any other id, such as err_msg_get_camera_detail, is ignored.
		 */
		public void handleMessage(Message msg) {
			if (msg.arg1 == R.string.err_msg_not_network) {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.err_msg_not_network), Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == R.string.err_msg_get_camera_detail_out) {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.err_msg_get_camera_detail_out), Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == R.string.err_msg_get_camera_detail_timeout) {
				activity.showError(activity.getResources().getString(R.string.err_msg_get_camera_detail_timeout));
			}
		}
	}

	/**
	 * Runs on a worker thread. It sends the camera detail response to handler4, or a string resource
	 * id in arg1 to errMsgHandler.
	 */
	static class CameraDetailRequestRunnable implements Runnable {
		final VideoPlayerActivity activity;
		final String strId;
		final String cameraName;
		private String Id;

		CameraDetailRequestRunnable(VideoPlayerActivity activity, String strId, String cameraName) {
			this.activity = activity;
			this.strId = strId;
			this.cameraName = cameraName;
			Id = strId;
		}

		public void run() {
			try{
			// A user id that is empty, blank or the text "null" counts as missing, and
			// err_msg_get_camera_detail_out is reported without a request.
			if (!TextUtils.isEmpty(AllData.userId) && !AllData.userId.trim().equals("") && !AllData.userId.trim().equals("null")) {
				String camera = Operaton.requestByHttpGetCameraDetailNew(Id, cameraName, AllData.userId);
				Message msg = new Message();
				// Integer.valueOf throws NumberFormatException for a non-numeric id, which ends in the
				// generic catch below.
				msg.arg1 = Integer.valueOf(Id);
				msg.obj = camera;
				activity.handler4.sendMessage(msg);
			} else {
				Message msg = activity.errMsgHandler.obtainMessage();
				msg.arg1 = R.string.err_msg_get_camera_detail_out;
				activity.errMsgHandler.sendMessage(msg);
			}
			} catch (ConnectTimeoutException e1) {
				// Connection timeouts get their own message. Every other failure reports
				// err_msg_get_camera_detail.
				Message msg = activity.errMsgHandler.obtainMessage();
				msg.arg1 = R.string.err_msg_get_camera_detail_timeout;
				activity.errMsgHandler.sendMessage(msg);
			} catch (Exception e1) {
				Message msg = activity.errMsgHandler.obtainMessage();
				msg.arg1 = R.string.err_msg_get_camera_detail;
				activity.errMsgHandler.sendMessage(msg);
			}
		}
	}

	static class ErrorDialogFinishListener implements DialogInterface.OnClickListener {
		final VideoPlayerActivity activity;

		ErrorDialogFinishListener(VideoPlayerActivity activity) {
			this.activity = activity;
		}

		/**
		 * Any button on this dialog closes the activity.
		 */
		public void onClick(DialogInterface dialog, int which) {
		   activity.finish();
		}
	}

	/**
	 * Receives the camera detail result: arg1 holds the camera id and obj the raw response text.
	 */
	static class CameraDetailResultHandler extends Handler {
		final VideoPlayerActivity activity;

		CameraDetailResultHandler(VideoPlayerActivity activity) {
			super();
			this.activity = activity;
		}

		public void handleMessage(Message msg) {
			int cameraId = msg.arg1;
			// A null response means no detail came back, and the activity closes.
			if (msg.obj == null) {
				Toast.makeText(activity, R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				String detail = msg.obj.toString();
				Map<String, String> map = null;
				if (detail != null) {
					// A response that cannot be parsed shows err_msg_get_camera_info and closes the
					// activity.
					try{
						map = activity.getJSONCameraDetail(detail);
					}catch(Exception e){
						Toast.makeText(activity, R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
						activity.finish();            		
						map = null;
						return;
					}
				}
				// Playback starts only when errorCode is 0 and address is present and is not the text
				// "null". An empty map also closes the activity.
				if (map != null && map.size() > 0) {
					String errorCode = map.get("errorCode");
					String address = map.get("address");
					if (Integer.valueOf(errorCode).intValue() != 0) {
						Toast.makeText(activity, R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
						activity.finish();
					} else if (address == null || address.equalsIgnoreCase("null")) {
						Toast.makeText(activity, R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
						activity.finish();
					} else {
						try {
							// Any exception from parsing the address or from showVideo closes the
							// activity with err_msg_get_camera_info.
							Uri uri = Uri.parse(address);
							activity.showVideo(uri);
						} catch (Exception e) {
							Toast.makeText(activity, R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
							activity.finish();
						}
					}
				} else {
					Toast.makeText(activity, R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				super.handleMessage(msg);
			}
		}
	}
}
