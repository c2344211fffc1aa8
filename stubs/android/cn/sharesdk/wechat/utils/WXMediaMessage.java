/* Stand-in for ShareSDK's WeChat message (see cn.sharesdk.framework.ShareSDK): what WeChat hands an app. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
