package com.ixlavik.intelligenceportal.model;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 把响应文本解析成ParseResponse1, body按给定的实体类转换(Gson); 没有实体类时body为json
 */
public class BaseParseResponse1 {

	/** data_type_cache 的取值: 先显示的缓存数据(随后还有网络的结果) */
	public static final int DATA_FROM_CACHE = 1;
	/** data_type_cache 的取值: 读过缓存后网络返回的数据; 不读缓存的请求(如下一页)为0 */
	public static final int DATA_FROM_NET = 2;

	public static int getDataType(boolean isFromCache, int cacheMethod) {
		return isFromCache ? DATA_FROM_CACHE : cacheMethod == 2 ? DATA_FROM_NET : 0;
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
		response.setBody(body == null ? bodyJson : new Gson().fromJson(bodyJson.toString(), body));
		return response;
	}
}
