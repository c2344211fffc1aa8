/*
 * Converts JSON text into Java collections. StringFromJson hands a whole array string to Gson with
 * a generic List type. StringToMap walks an org.json object's keys and stores each value as text.
 * The methods share no state.
 */
package com.dalravia.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for turning a JSON array string into a list, or an object string into a map.
 */
public class DalraViaJsonUtil {

	
	
	/**
	 * json字符串转换成集合
	 */
	public static List<?> StringFromJson( String jsonString ) {
		Type type = new TypeToken<List<?>>() {
		}.getType();

		List<?> jsonObject;
		Gson gson = new Gson();
		// If jsonString is null, Gson returns null rather than throwing, so callers must check the
		// result.
		jsonObject = gson.fromJson(jsonString, type);

		return jsonObject;
	}

	/**
	 * json对象字符串转换成键值表：每个值取其文本（数组、对象为其json文本）
	 */
	public static Map<String, String> StringToMap(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Keys are unique in the parsed object, so each put adds a new entry and never
			// overwrites one.
			map.put(key, jsonObject.optString(key));
		}
		return map;
	}

}
