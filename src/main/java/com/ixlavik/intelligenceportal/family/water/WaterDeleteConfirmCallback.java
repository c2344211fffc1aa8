/*
 * Runs when deleting a water account is confirmed. At that moment it takes the binding id of the
 * item at the listener's position from the adapter's list and passes it to the adapter's
 * deleteAccount.
 */
package com.ixlavik.intelligenceportal.family.water;

import com.ixlavik.intelligenceportal.callback.ClickListener;

final class WaterDeleteConfirmCallback implements ClickListener {
    final WaterDeleteListener listener;

    WaterDeleteConfirmCallback(WaterDeleteListener waterDeleteListener) {
        this.listener = waterDeleteListener;
    }

    @Override
    public final void Onclick() {
        this.listener.adapter.deleteAccount((this.listener.adapter.waters.get(this.listener.position)).getBindingID());
    }
}
