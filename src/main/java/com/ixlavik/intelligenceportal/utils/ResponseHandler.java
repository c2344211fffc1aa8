/*
 * Dispatches network responses posted as Messages to the owning navigator, with msg.what as the
 * request code. Code 504 is only parsed. A fixed set of codes carries an already parsed
 * ParseResponse1 in msg.obj, and every other code is parsed here from the raw msg.obj. In the
 * notifying paths a header status of 0 is reported as success and anything else as failure, with
 * the body passed along.
 */
package com.ixlavik.intelligenceportal.utils;

import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.model.BaseParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse1;

/**
 * 响应Handler
 */
final class ResponseHandler extends Handler {

    /**
     * 监听器
     */
    final ModuleNavigator listener;

    ResponseHandler(final ModuleNavigator listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 504:
                // 此类响应只解析，不通知监听器
                BaseParseResponse response = new BaseParseResponse();
                try {
                    LogUtil.debug("sdfsf", "mHandler msg.obj=" + msg.obj);
                    // Parse failures for 504 are only printed, and the listener is not called for
                    // this code.
                    ParseResponse o = response.parseResponse(msg.obj);
                    o.getHeader().getRetStatus();
                    o.getHeader().getRetMessage();
                    o.getBody();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 以下请求返回已解析的ParseResponse1
            case 4:
            case 509:
            case 1024:
            case 1500:
            case 2914:
            case 2915:
            case 2916:
            case 2917:
            case 2927:
            case 2943:
                // The cast relies on the sender putting a ParseResponse1 in obj for these codes. A
                // null obj is reported as a failure with an empty body.
                if (msg.obj != null) {
                    ParseResponse1 obj = (ParseResponse1) msg.obj;
                    if (obj.getHeader().getRetStatus() == 0) {
                        listener.handleResult(msg.what, obj.getBody(), true);
                    } else {
                        listener.handleResult(msg.what, obj.getBody(), false);
                    }
                } else {
                    listener.handleResult(msg.what, "", false);
                }
                break;
            default:
                BaseParseResponse res = new BaseParseResponse();
                try {
                    LogUtil.debug("sdfsf", "mHandler msg.obj=" + msg.obj);
                    ParseResponse ome = res.parseResponse(msg.obj);
                    if (ome.getHeader().getRetStatus() == 0) {
                        listener.handleResult(msg.what, ome.getBody(), true);
                    } else {
                        listener.handleResult(msg.what, ome.getBody(), false);
                    }
                } catch (Exception e) {
                    // Any parse or header error in the default path is reported as a failure with
                    // an empty body, so the listener still gets exactly one callback.
                    e.printStackTrace();
                    listener.handleResult(msg.what, "", false);

                }
                break;
        }
    }
}
