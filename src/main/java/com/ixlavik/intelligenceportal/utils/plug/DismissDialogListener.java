/*
 * Dialog click listener that closes the ConfirmTipDialog handed to its constructor when the click
 * callback fires, holding the launcher alongside it.
 */
package com.ixlavik.intelligenceportal.utils.plug;

import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.listener.OnDialogClickListener;

/**
 * 
 * 点击后关闭对话框
 * 
 */
final class DismissDialogListener implements OnDialogClickListener
{

    final ConfirmTipDialog dialog;

    final PluginLauncher installer;

    DismissDialogListener(PluginLauncher installer, ConfirmTipDialog dialog)
    {
        this.installer = installer;
        this.dialog = dialog;
    }

    @Override
    public void Onclick()
    {
        dialog.dismiss();
    }
}
