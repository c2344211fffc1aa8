/*
 * Handles the confirm button of the UrlConfirmDialog prompt by firing an ACTION_VIEW intent for
 * the stored text through the owner's activity, and shows a short toast if that launch throws.
 */
package com.ixlavik.intelligenceportal.utils.link;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class UrlOpenClickListener implements DialogInterface.OnClickListener {

    UrlOpenClickListener(UrlConfirmDialog paramUrlConfirmDialog, String paramString) {
        this.owner = paramUrlConfirmDialog;
        this.url = paramString;
    }

    final UrlConfirmDialog owner;
    final String url;

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.VIEW");
            Uri localUri = Uri.parse(this.url);
            localIntent.setData(localUri);
            this.owner.activity.startActivity(localIntent);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
            Toast.makeText(this.owner.activity, "无法在浏览器中打开", Toast.LENGTH_SHORT).show();
        }
    }
}
