package com.ixlavik.intelligenceportal.utils;

import android.os.AsyncTask;

import java.io.File;
import java.net.URLEncoder;

/**
 * 依次合成各段文字的语音存入临时目录; 第一段就绪后以2通知VoicePlayer开始播放
 */
final class VoiceSynthTask extends AsyncTask<Object, Object, Boolean> {
	final VoicePlayer player;

	VoiceSynthTask(VoicePlayer player) {
		this.player = player;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		for (int i = 0; i < player.audioChunks.size() && !isCancelled(); i++) {
			AudioChunk chunk = player.audioChunks.get(i);
			try {
				File file = new File(VoicePlayer.tempDir, chunk.getGroupId() + "_" + i + ".wav");
				if (!file.exists()) {
					String url = VoicePlayer2.ttsUrlTemplate.replace(VoicePlayer2.contentPlaceholder,
							URLEncoder.encode(chunk.getText(), "UTF-8"));
					TtsFetchTask.fetch(url, file);
				}
				chunk.setFilePath(file.getPath());
				chunk.markReady();
				if (i == 0) {
					player.handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
