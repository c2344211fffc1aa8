/*
 * Holds the update time and the success flag that are read from the response map of an SMS history
 * request.
 */
package com.melridex.client.bean.sms;

import com.melridex.client.model.BaseModel;

import java.util.Map;

/**
 * 获取短信历史消息
 */
public class SmsHistoryInfo extends BaseModel {

	public SmsHistoryInfo(Map<String, Object> map){
		updatetime = getFromMapAsString(map, "updatetime");
		success = getFromMapAsBoolean(map, "success");
	}
	
	// updatetime
	public String updatetime;
	// 是否成功
	public boolean success;
}
