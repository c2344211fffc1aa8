/* Stand-in for the WeChat open SDK's factory of API handles (see WxApi). */
package com.wechat.open.sdk.api;

import android.content.Context;

public class WxApiFactory {

	public static WxApi createApi(Context context, String appId) {
		return new WxApi(appId);
	}
}
