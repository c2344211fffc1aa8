/* Stand-in for ShareSDK's WeChat app message body (see cn.sharesdk.framework.ShareSDK). */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
