/*
 * Runs when the unbind confirmation is accepted. It sends the car's binding id under the key
 * "bindingId" as an encrypted request with code 132 through the adapter's network client.
 */
package com.ixlavik.intelligenceportal.adapter3;

import java.util.HashMap;
import java.util.Map;

import com.ixlavik.intelligenceportal.callback.ClickListener;

/**
 * 解绑车辆回调
 */
final class DriverCarUnbindCallback implements ClickListener {
    final DriverCarAdapter adapter;//Adapter
    final String bindingId;//绑定代号

    DriverCarUnbindCallback(DriverCarAdapter adapter, String bindingId) {
        this.adapter = adapter;
        this.bindingId = bindingId;
    }

    @Override
    public final void Onclick() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bindingId", this.bindingId);

        adapter.netClient.sendEncryptedRequest(132, params);

        // After the request is sent, the activity's popup dialog is shown, but only if it exists
        // and is not already showing, so it is never opened twice.
        if (adapter.activity.mPopupDialog != null && !adapter.activity.mPopupDialog.isShowing()) {
            adapter.activity.mPopupDialog.show();
        }
    }
}
