package com.galtaria.webserver.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.galtaria.webserver.client.UpdateClientThread;
import com.galtaria.webserver.plugin.PluginCheckUpdate;

/**
 * <p>SD 卡检查
 */
public class SdCard {
	public static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 下载前检查 SD 卡：无卡或剩余空间不足 sizeKB 时通知 handler 并返回 0 或 1（应中止下载），可以下载时返回 -1。
	 */
	public static int sdCardOperaThreadMsg(Handler handler, long sizeKB) {
		if (!isSdCardExist()) {
			handler.sendEmptyMessage(PluginCheckUpdate.SD_CARD_NOT_EXIST);
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		if (stat.getAvailableBytes() / 1024 < sizeKB) {
			handler.sendEmptyMessage(UpdateClientThread.MSG_UPDATE_FAIL);
			return 1;
		}
		return -1;
	}
}
