package com.ixlavik.intelligenceportal.model;

import org.json.JSONObject;

/**
 * 未转换成实体的响应: 头和json格式的body
 */
public class ParseResponse {
	private ResponseHeader header;
	private JSONObject body;

	public ResponseHeader getHeader() {
		return header;
	}

	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

	public JSONObject getBody() {
		return body;
	}

	public void setBody(JSONObject body) {
		this.body = body;
	}
}
