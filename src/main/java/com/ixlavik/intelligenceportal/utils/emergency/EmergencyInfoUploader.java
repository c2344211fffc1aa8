package com.ixlavik.intelligenceportal.utils.emergency;

import android.os.Handler;
import android.os.Looper;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传紧急救助信息(呼叫120时): 电话和位置, 以信息上传请求(2708, 模块cs120)发给服务器
 */
public class EmergencyInfoUploader {

	public static void upload(String phone, String latitude, String longitude) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("moudlekey", "cs120");
		params.put("telephone", phone);
		// 结果不需处理
		new HttpRequestManager(IpApplication.getInstance(), new Handler(Looper.getMainLooper()))
				.sendEncryptedRequest(2708, params);
	}
}
