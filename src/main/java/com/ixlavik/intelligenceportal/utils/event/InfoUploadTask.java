package com.ixlavik.intelligenceportal.utils.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把本地保存的位置记录(-1015的结果)上传(2713); 上传成功后SyncManager清除本地记录(-1016)
 */
final class InfoUploadTask implements Runnable {
	final SyncManager manager;
	final Object data;

	InfoUploadTask(SyncManager manager, Object data) {
		this.manager = manager;
		this.data = data;
	}

	@Override
	public void run() {
		if (!(data instanceof List) || ((List) data).isEmpty()) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("infos", data);
		manager.client.sendEncryptedRequest(2713, params);
	}
}
