package com.galtaria.webserver.plugin;

import android.content.Intent;

import com.galtaria.webserver.app.DroidHtml5;

import org.json.JSONObject;

/**
 * <p>插件基类。DroidHtml5 按 res/xml/plugins.xml 创建插件，设置 context 后由页面经桥接调用 exec；
 * exec 在桥接线程上执行，可以阻塞等待界面或其他应用的结果。
 */
public abstract class Plugin {
	public DroidHtml5 context;

	public abstract PluginResult exec(String action, JSONObject args) throws ActionNotFoundException;

	/** DroidHtml5 收到的 onActivityResult 转给每个插件 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}
}
