/*
 * Handles messages posted to the web activity on its own thread. A share result may award points,
 * an image upload result is handed to the page's script, and an upload failure shows a toast.
 * Other codes, including 1, do nothing.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;

class ActionMessageHandler extends Handler {
    final MoudleWebActivity activity;

    ActionMessageHandler(MoudleWebActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {

            // Points are requested only when the real-name state is exactly the string "0". Any
            // other value, null included, skips the request.
            case 0:
                // 分享成功发放积分
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    activity.sendAddShareScore();
                }

                break;

            case 2: //上传图片回调
                // The sender must put the uploaded image URL in msg.obj as a String, because any
                // other type throws ClassCastException here.
                String url = (String) msg.obj;
                activity.webView.loadUrl("javascript:uploadImgOver('" + url + "')");
                break;
            case 3: //上传图片错误回调
                Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                break;
        }

    }

}
