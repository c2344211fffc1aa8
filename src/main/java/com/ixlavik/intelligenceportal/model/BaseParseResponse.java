package com.ixlavik.intelligenceportal.model;

import org.json.JSONObject;

/**
 * 把 {"header":{"retStatus":..,"retMessage":..},"body":{..}} 文本解析成ParseResponse
 */
public class BaseParseResponse {

	public ParseResponse parseResponse(Object msg) throws Exception {
		JSONObject json = new JSONObject((String) msg);
		ParseResponse response = new ParseResponse();
		response.setHeader(readHeader(json));
		JSONObject body = json.optJSONObject("body");
		response.setBody(body != null ? body : new JSONObject());
		return response;
	}

	static ResponseHeader readHeader(JSONObject json) throws Exception {
		JSONObject head = json.getJSONObject("header");
		ResponseHeader header = new ResponseHeader();
		header.setRetStatus(head.optInt("retStatus", -10001));
		header.setRetMessage(head.optString("retMessage"));
		return header;
	}
}
