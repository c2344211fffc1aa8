package com.ixlavik.intelligenceportal.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 依次合成各文本片段的语音文件(同一文本已合成的片段直接复用)。第一段就绪即开始播放,
 * 播放已等在其后的片段就绪时接着播放。
 */
final class VoiceSynthTask extends AsyncTask<Object, Object, Boolean> {

	final VoicePlayer player;

	VoiceSynthTask(VoicePlayer player) {
		this.player = player;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		for (int i = 0; i < player.audioChunks.size(); i++) {
			if (isCancelled()) {
				return false;
			}
			AudioChunk chunk = player.audioChunks.get(i);
			File file = new File(VoicePlayer.tempDir, chunk.getGroupId() + "_" + i);
			if (!file.exists() && !TtsFetchTask.fetch(ttsUrl(chunk.getText()), file)) {
				return false;
			}
			chunk.setFilePath(file.getPath());
			chunk.markReady();
			publishProgress(i);
		}
		return true;
	}

	private static String ttsUrl(String text) {
		try {
			text = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
		return VoicePlayer2.ttsUrlTemplate.replace(VoicePlayer2.contentPlaceholder, text);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		int index = (Integer) values[0];
		if (index == 0) {
			player.handler.sendEmptyMessage(2);
		} else if (index == player.chunkIndex && player.state == 0) {
			player.state = 1;
			player.handler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (!ok) {
			player.stop();
		}
	}
}
