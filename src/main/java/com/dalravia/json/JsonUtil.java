/*
 * Parses a JSON array string with Gson into a list whose element type is left as a wildcard, so
 * callers receive whatever objects Gson builds.
 */
package com.dalravia.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	public static  List<?> StringFromJson(String string){
		Type classType = new TypeToken<List<?>>(){}.getType();
		ArrayList<?> list=new Gson().fromJson(string,classType);
		return list;		
	}

}
