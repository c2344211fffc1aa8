/* Stand-in for ShareSDK's one-key share screen (OnekeyShare, shipped by ShareSDK as source in the app's
   package): show() lists the share platforms that are not hidden (or goes straight to the one set),
   and the chosen platform (cn.sharesdk stand-in) takes the title, text and address; when it is done,
   the handler given gets message 0, else a toast says so. Pictures, places and notifications are
   kept but not sent. */
package com.ixlavik.intelligenceportal.activity.tool.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
    static final List<String> PLATFORMS = Arrays.asList("Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo", "TencentWeibo");

    private final Handler handler;
    private final Platform.ShareParams params = new Platform.ShareParams();
    private final List<String> hidden = new ArrayList<String>();
    private String platform;
    private boolean silent;

    public OnekeyShare() {
        this(null);
    }

    public OnekeyShare(Handler handler) {
        this.handler = handler;
        params.setShareType(Platform.SHARE_WEBPAGE);
    }

    public void setNotification(int icon, String title) {
    }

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

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImageData(Bitmap imageData) {
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setLatitude(float latitude) {
    }

    public void setLongitude(float longitude) {
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void show(final Context context) {
        if (platform != null && silent) {
            share(context, platform);
            return;
        }
        final List<String> shown = new ArrayList<String>(PLATFORMS);
        shown.removeAll(hidden);
        new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(shown.toArray(new String[0]), (dialog, which) -> share(context, shown.get(which)))
                .show();
    }

    void share(final Context context, String name) {
        Platform target = ShareSDK.getPlatform(context, name);
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                } else {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform p, int action) {
            }
        });
        target.share(params);
    }
}
