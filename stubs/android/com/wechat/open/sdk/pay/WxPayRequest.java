/* Stand-in for the WeChat open SDK's pay request: the fields of a prepaid order. */
package com.wechat.open.sdk.pay;

public class WxPayRequest {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
