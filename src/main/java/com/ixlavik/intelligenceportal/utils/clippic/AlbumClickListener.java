/*
 * Handles the album entry of the image popup. It closes the popup, stores "isGrid" as "0" through
 * SettingsPrefs, sets UserPrefs.leavingForOtherApp and asks the system for an image picker.
 */
package com.ixlavik.intelligenceportal.utils.clippic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;

/**
 * 图片选择弹出框中的从相册选择.
 */
final class AlbumClickListener implements View.OnClickListener {

    final PopupWindow popupWindow;
    final ClipImageView imageView;

    AlbumClickListener(ClipImageView imageView, PopupWindow popupWindow) {
    	this.imageView = imageView;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        popupWindow.dismiss();
        SettingsPrefs.putSetting(imageView.context, "isGrid", (Object) "0");
		UserPrefs.leavingForOtherApp = true;
		// The chosen image comes back to the Activity behind imageView.context under request code
		// 1, so that context must be an Activity.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");//相片类型
		((Activity) imageView.context).startActivityForResult(intent, 1);
    }
}
