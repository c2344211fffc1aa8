package com.ixlavik.intelligenceportal.utils;

import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从语音合成服务取回一段文字的语音并播放; 开始、结束、出错分别以0、1、2通知VoicePlayer2
 */
final class TtsFetchTask extends AsyncTask<Object, Object, Boolean> {
	final VoicePlayer2 owner;
	final String text;
	final String url;

	TtsFetchTask(VoicePlayer2 owner, String text, String url) {
		this.owner = owner;
		this.text = text;
		this.url = url;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			File file = File.createTempFile("tts", ".wav", VoicePlayer2.appContext.getCacheDir());
			fetch(url, file);
			VoicePlayer2.tempVoicePath = file.getPath();
			return !isCancelled();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (!ok) {
			owner.uiHandler.obtainMessage(2, "语音播放失败").sendToTarget();
			return;
		}
		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(VoicePlayer2.tempVoicePath);
			player.setOnCompletionListener(mp -> owner.uiHandler.obtainMessage(1).sendToTarget());
			player.prepare();
			player.start();
			owner.mediaPlayer = player;
			owner.uiHandler.obtainMessage(0).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			owner.uiHandler.obtainMessage(2, "语音播放失败").sendToTarget();
		}
	}

	/** 把url的内容存入文件 */
	static void fetch(String url, File file) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = con.getInputStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
	}
}
