/*
 * Handles the take-photo entry of the image popup. It closes the popup, stores "isGrid" as "0"
 * through SettingsPrefs, and opens TakePhotoActivity for a result.
 */
package com.ixlavik.intelligenceportal.utils.clippic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal.activity.newregister.TakePhotoActivity;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;

/**
 * 图片选择弹出框中的拍照.
 */
final class TakePhotoClickListener implements View.OnClickListener {

    final PopupWindow popupWindow;
    final ClipImageView imageView;

    TakePhotoClickListener(ClipImageView imageView, PopupWindow popupWindow) {
        this.imageView = imageView;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        // The result returns to the Activity behind imageView.context under request code 4,
        // distinct from the album's 1. Unlike the album entry, this entry does not set
        // leavingForOtherApp.
        popupWindow.dismiss();
        SettingsPrefs.putSetting(imageView.context, "isGrid", (Object) "0");
        ((Activity) imageView.context).startActivityForResult(new Intent(imageView.context, TakePhotoActivity.class), 4);
    }
}
