package com.ixlavik.intelligenceportal.utils.event;

import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.model.BaseParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse1;

/**
 * SyncManager的请求结果: 栏目(2623)交给handleModuleResponse, 其余交给handleResponse
 */
final class SyncHandler extends Handler {
	final SyncManager manager;

	SyncHandler(SyncManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		Object body = msg.obj;
		boolean success = msg.obj != null;
		if (msg.what >= 0) {
			try {
				if (msg.obj instanceof ParseResponse1) {
					ParseResponse1 response = (ParseResponse1) msg.obj;
					body = response.getBody();
					success = response.getHeader().getRetStatus() == 0;
				} else {
					ParseResponse response = new BaseParseResponse().parseResponse(msg.obj);
					body = response.getBody();
					success = response.getHeader().getRetStatus() == 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		}
		if (msg.what == 2623) {
			manager.handleModuleResponse(msg.what, body, success);
		} else {
			manager.handleResponse(msg.what, body, success);
		}
	}
}
