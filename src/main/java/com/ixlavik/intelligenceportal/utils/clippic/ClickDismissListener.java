/*
 * Closes the image popup when its close icon is clicked, and does nothing else.
 */
package com.ixlavik.intelligenceportal.utils.clippic;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭图片选择弹出框.
 */
final class ClickDismissListener implements View.OnClickListener {

    final PopupWindow popupWindow;
    final ClipImageView imageView;

    ClickDismissListener(ClipImageView imageView, PopupWindow popupWindow) {
        this.imageView = imageView;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        popupWindow.dismiss();
    }
}
