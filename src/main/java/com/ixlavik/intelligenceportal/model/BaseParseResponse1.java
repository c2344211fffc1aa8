package com.ixlavik.intelligenceportal.model;

import com.c.a.j;

import org.json.JSONObject;

/**
 * 把响应文本解析成ParseResponse1, body按给定的实体类转换(Gson); 没有实体类时body为json
 */
public class BaseParseResponse1 {

	/** data_type_cache 的取值: 来自网络 */
	public static final int DATA_FROM_NET = 1;
	/** data_type_cache 的取值: 来自缓存 */
	public static final int DATA_FROM_CACHE = 2;

	public static int getDataType(boolean isFromCache, int cacheMethod) {
		return isFromCache ? DATA_FROM_CACHE : DATA_FROM_NET;
	}

	public ParseResponse1 parseResponse(Object msg, Class body, int cacheMethod, boolean isFromCache)
			throws Exception {
		JSONObject json = new JSONObject((String) msg);
		ParseResponse1 response = new ParseResponse1();
		response.setHeader(BaseParseResponse.readHeader(json));
		JSONObject bodyJson = json.optJSONObject("body");
		if (bodyJson == null) {
			bodyJson = new JSONObject();
		}
		bodyJson.put("data_type_cache", getDataType(isFromCache, cacheMethod));
		response.setBody(body == null ? bodyJson : new j().a(bodyJson.toString(), body));
		return response;
	}
}
