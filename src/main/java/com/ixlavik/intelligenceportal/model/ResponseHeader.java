package com.ixlavik.intelligenceportal.model;

/**
 * 响应头: retStatus 0 成功, 99 token失效
 */
public class ResponseHeader {
	private int retStatus;
	private String retMessage;

	public int getRetStatus() {
		return retStatus;
	}

	public void setRetStatus(int retStatus) {
		this.retStatus = retStatus;
	}

	public String getRetMessage() {
		return retMessage;
	}

	public void setRetMessage(String retMessage) {
		this.retMessage = retMessage;
	}
}
