/*
 * Handler that shows a search keyword on the fragment: a what-0 message carries a JSON string
 * whose keyword field is stored in searchKeyword and written to textMainSearch.
 */
package com.ixlavik.intelligenceportal_demo;

import android.os.Handler;
import android.os.Message;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

final class KeywordHandler extends Handler {
    KeywordHandler(NewCityFragment newCityFragment) {
        this.fragment=newCityFragment;
    }

    final NewCityFragment fragment;

    /**
     * 处理好搜索关键字的响应
     *
     * @param msg
     */
    final public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String json = (String) msg.obj;
                try {
                    // Exceptions in this block are printed and end it; a missing keyword field
                    // gives optString's empty string, which is then shown.
                    JSONObject ob = JSONObjectInstrumentation.init(json);
                    fragment. searchKeyword = ob.optString("keyword");
                    fragment. textMainSearch.setText(fragment. searchKeyword);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
