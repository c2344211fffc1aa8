package com.galtaria.webserver.plugin;

/**
 * <p>插件执行结果：状态与消息，经桥接以 JSON 返回页面。
 */
public class PluginResult {
	public enum Status {
		OK, ERROR
	}

	private String message;
	private Status status;

	public PluginResult(String message) {
		this(message, Status.OK);
	}

	public PluginResult(String message, Status status) {
		this.message = message;
		this.status = status;
	}

	public static PluginResult newErrorPluginResult(String message) {
		return new PluginResult(message, Status.ERROR);
	}

	public static PluginResult newErrorPluginResult(Exception e) {
		return newErrorPluginResult(e.toString());
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
