/*
 * Key listener for the tip dialog that swallows the back key so it cannot close the dialog; other
 * keys fall through to the dialog's normal handling.
 */
package com.ixlavik.intelligenceportal.components;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ConfirmTipKeyListener implements DialogInterface.OnKeyListener {
    final ConfirmTipDialog tipDialog;
    
    ConfirmTipKeyListener(ConfirmTipDialog confirmtipDialog) {
        this.tipDialog = confirmtipDialog;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes both the down and up events of back, so neither reaches the
            // dialog's default cancel handling.
            return true;
        }
        return false;
    }
}
