/*
 * Runs once the user confirms deleting a gas account. It sends encrypted request 67 carrying the
 * id of the account at the stored position, then shows the activity's popup dialog unless it is
 * already showing.
 */
package com.ixlavik.intelligenceportal.family.water;

import com.ixlavik.intelligenceportal.callback.ClickListener;

import java.util.HashMap;
import java.util.Map;

/* package */final class DeleteRequestListener implements ClickListener {
    final GasAccountAdapter adapter;
    final int position;

    DeleteRequestListener(GasAccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void Onclick() {
        Map<String, String> params = new HashMap<String, String>();
        // The position is resolved only now, at confirm time, so the list must not have shifted
        // since the dialog opened.
        params.put("id", adapter.gasItems.get(position).getId());
        adapter.requester.sendEncryptedRequest(67,
                params);
        if (adapter.activity.mPopupDialog != null
                && !adapter.activity.mPopupDialog.isShowing()) {
            adapter.activity.mPopupDialog.show();
        }
    }
}
