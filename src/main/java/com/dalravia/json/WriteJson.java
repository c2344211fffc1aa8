/*
 * Serializes a list to JSON text with a new default Gson instance on each call.
 */
package com.dalravia.json;

import com.google.gson.Gson;

import java.util.List;

public class WriteJson {

	public String getJsonData(List<?> list) {
		Gson gson = new Gson();		
		return gson.toJson(list);
	}
}
