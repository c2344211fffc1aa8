/*
 * Models an SMS history record from a parsed JSON map. Its contents array nests further records of
 * the same type, which are built recursively.
 */
package com.melridex.client.bean.sms;

import com.melridex.client.model.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

public class SmsHistory extends BaseModel {
	/**
	 * Leaves every field at its default: count is 0, and the strings and contents are null.
	 */
	public SmsHistory() {
	}
	
	public SmsHistory(Map<String, Object> map){
		count = getFromMapAsLong(map, "count");
		updatetime = getFromMapAsString(map, "updatetime");
		devicename = getFromMapAsString(map, "devicename");
		signature = getFromMapAsString(map, "signature");
		Object tmp = map.get("contents");
		// Elements that are not maps are dropped. Without a contents array, the list is null
		// rather than empty.
		if (tmp != null && tmp instanceof JSONArray) {
			contents = new ArrayList<SmsHistory>();
			
			for (Object obj : (JSONArray) tmp) {
				if (obj instanceof Map<?, ?>) {
					@SuppressWarnings("unchecked")
					SmsHistory item = new SmsHistory((Map<String, Object>) obj);
					contents.add(item);
				}
			}
		} else {
			contents = null;
		}
	}

	public long count;
	public String updatetime;
	public String devicename;
	public String signature;
	public List<SmsHistory> contents;
}
