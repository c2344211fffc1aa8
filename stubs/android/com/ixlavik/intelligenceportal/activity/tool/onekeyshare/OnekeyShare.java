/* Stand-in for ShareSDK's one-key share panel (OnekeyShare, which the portal keeps under its own
   package): a list of the share platforms less the hidden ones; the one chosen (or the one set with
   setPlatform) gets the title, text, address and picture address through cn.sharesdk's Platform. The
   handler given to it hears 0 when a share goes out, then 1 when it is done, 2 when it failed, and 3
   when it was cancelled. */
package com.ixlavik.intelligenceportal.activity.tool.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare implements PlatformActionListener {
	static final String[] PLATFORMS = { "Wechat", "WechatMoments", "QQ", "QZone", SinaWeibo.NAME, TencentWeibo.NAME, "ShortMessage" };
	static final String[] LABELS = { "微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博", "腾讯微博", "短信" };

	private final Handler handler;
	private final Platform.ShareParams params = new Platform.ShareParams();
	private final List<String> hidden = new ArrayList<String>();
	private String platform;

	public OnekeyShare() {
		this(null);
	}

	public OnekeyShare(Handler handler) {
		this.handler = handler;
		params.setShareType(Platform.SHARE_WEBPAGE);
	}

	/** the share's progress notification: none is shown here */
	public void setNotification(int icon, String title) {
	}

	/** the SMS receiver: the platforms here take no address */
	public void setAddress(String address) {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setImagePath(String imagePath) {
	}

	public void setImageData(Bitmap image) {
	}

	public void setLatitude(float latitude) {
	}

	public void setLongitude(float longitude) {
	}

	/** the panel is a list either way: there is no edit page to skip */
	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void disableSSOWhenAuthorize() {
	}

	public void show(Context context) {
		if (platform != null) {
			share(context, platform);
			return;
		}
		final List<String> names = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < PLATFORMS.length; i++) {
			if (!hidden.contains(PLATFORMS[i])) {
				names.add(PLATFORMS[i]);
				labels.add(LABELS[i]);
			}
		}
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(labels.toArray(new String[0]), (dialog, which) -> share(context, names.get(which)))
				.setNegativeButton("取消", (dialog, which) -> send(3))
				.show();
	}

	void share(Context context, String name) {
		send(0);
		Platform target = ShareSDK.getPlatform(context, name);
		target.setPlatformActionListener(this);
		target.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		send(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		send(2);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		send(3);
	}

	private void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
