/* Stand-in for the WeChat open SDK's API handle (a payment and sign-in service): no WeChat app is on
   this device, so it reports the app as not installed and a pay request reaches nobody (unpaid). */
package com.wechat.open.sdk.api;

import com.wechat.open.sdk.pay.WxPayRequest;

public class WxApi {
	private String appId;

	WxApi(String appId) {
		this.appId = appId;
	}

	public boolean isAppInstalled() {
		return false;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return false;
	}

	public boolean sendRequest(WxPayRequest request) {
		return false;
	}
}
