package com.galtaria.webserver.plugin;

/**
 * <p>网关插件支付未能进行时，PluginCheckUpdate 通知承载页面的 Activity（DroidHtml5）。
 */
public interface IPayInterFace {
	void payFailFromGateway();

	void payFailFromGatewayNOToast();
}
