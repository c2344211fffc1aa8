/*
 * Shows an AlertDialog on the given activity asking whether some text should be opened in a
 * browser; its "是" button hands the text and this object to UrlOpenClickListener, which reads the
 * activity field.
 */
package com.ixlavik.intelligenceportal.utils.link;

import android.app.Activity;
import android.app.AlertDialog;

public final class UrlConfirmDialog {
    Activity activity;

    public UrlConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public final void showUrlConfirm(String content) {
        if (content == null) {
            return;
        }
        String msg;
        if (content.matches("^(https|http)(://).+$")) {
            msg = "当前内容可能是一个网址，是否要在浏览器中打开？\n\"" + content + "\"";
        } else {
            msg = "当前内容可能不是一个网址，是否一定要在浏览器中打开？\n\"" + content + "\"";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确认");
        builder.setMessage(msg);
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new UrlOpenClickListener(this, content));
        builder.show();
    }
}
