package com.dalravia.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Static helpers for turning a JSON array string into a list.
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
		jsonObject = gson.fromJson(jsonString, type);

		return jsonObject;
	}

}
