package com.galtaria.webserver.plugin;

/**
 * <p>插件不支持页面请求的操作
 */
public class ActionNotFoundException extends Exception {
	public ActionNotFoundException(String service, String action) {
		super("Action not found: " + service + "." + action);
	}
}
