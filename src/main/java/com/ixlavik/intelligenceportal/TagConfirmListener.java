/*
 * Confirm action of a ConfirmTipDialog: it clears the stored user id, turns off
 * UserPrefs.testEnabled, opens RegisterNfcActivity with the held NFC Tag and dismisses the dialog.
 */
package com.ixlavik.intelligenceportal;

import android.content.Intent;
import android.nfc.Tag;

import com.ixlavik.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.callback.ClickListener;

/**
 * 对话框———>点击确定
 */
final class TagConfirmListener implements ClickListener {
    final BaseActivity activity;
    final Tag tag;
    final ConfirmTipDialog dialog;

    TagConfirmListener(BaseActivity baseActivity, Tag as, ConfirmTipDialog ds) {
        activity = baseActivity;
        tag = as;
        dialog = ds;
    }

    @Override
    public final void Onclick() {
        IpApplication.getInstance().setUserId("");
        UserPrefs.testEnabled = false;
        //开始注册界面
        Intent intent = new Intent(activity, RegisterNfcActivity.class);
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
        // Dismissed only after the new screen has been started; the hosting activity is not
        // finished here.
        dialog.dismiss();
    }

}
