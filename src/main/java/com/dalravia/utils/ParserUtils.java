package com.dalravia.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * 服务端返回的JSON文本解析为实体；文本不合格式时抛出异常
 */
public class ParserUtils {

	public static Object parse(String json, Class<?> cls) {
		return new Gson().fromJson(json, cls);
	}

	public static Object parse(String json, TypeToken<LinkedList<?>> typeToken) {
		return new Gson().fromJson(json, typeToken.getType());
	}
}
