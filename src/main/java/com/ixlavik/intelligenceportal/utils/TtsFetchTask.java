package com.ixlavik.intelligenceportal.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从语音合成服务取回文本的语音文件, 取到后播放; 开始、结束和出错由 uiHandler 的 0/1/2 消息显示。
 */
final class TtsFetchTask extends AsyncTask<Object, Object, Boolean> {

	final VoicePlayer2 player;
	final String text;
	final String url;

	TtsFetchTask(VoicePlayer2 player, String text, String url) {
		this.player = player;
		this.text = text;
		this.url = url;
	}

	/** Saves what the url answers in the file; false when the server cannot be read. */
	static boolean fetch(String url, File file) {
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private File voiceFile() {
		return new File(VoicePlayer2.tempVoicePath, "voice" + text.hashCode());
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		player.setCurrentText(text);
		return fetch(url, voiceFile());
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		MediaPlayer mediaPlayer = ok ? MediaPlayer.create(VoicePlayer2.appContext, Uri.fromFile(voiceFile())) : null;
		if (mediaPlayer == null) {
			player.uiHandler.obtainMessage(2, "语音合成失败").sendToTarget();
			return;
		}
		player.mediaPlayer = mediaPlayer;
		mediaPlayer.setOnCompletionListener(mp -> player.uiHandler.obtainMessage(1).sendToTarget());
		mediaPlayer.start();
	}
}
