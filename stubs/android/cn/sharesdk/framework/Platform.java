/* Stand-in for ShareSDK's Platform (see ShareSDK): a named share target. share() hands the text and
   address to the target and tells the listener, on the main thread, that it went out (onComplete
   with the shared fields). */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imageUrl;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("platform", name);
        result.put("text", params.text);
        result.put("url", params.url);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(Platform.this, ACTION_SHARE, result));
        }
    }
}
