/*
 * Handles requests that the ShareSDK WeChat handler base class passes on. A get-message request
 * relaunches this app through its package launch intent. A show-message request carrying an
 * app-extend object shows its extInfo string in a toast and logs it.
 */
package com.ixlavik.intelligenceportal.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.ixlavik.intelligenceportal.utils.LogUtil;

public class WXEntryActivity extends WechatHandlerActivity
{

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg)
	{
		Intent iLaunchMyself = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg)
	{
		// Messages without an app-extend media object are ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject))
		{
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
			LogUtil.debug("obj.extInfo", obj.extInfo);
		}
	}

}
