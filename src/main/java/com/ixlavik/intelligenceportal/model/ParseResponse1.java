package com.ixlavik.intelligenceportal.model;

/**
 * 已转换成实体的响应: 头和实体body
 */
public class ParseResponse1 {
	private ResponseHeader header;
	private Object body;

	public ResponseHeader getHeader() {
		return header;
	}

	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}
}
