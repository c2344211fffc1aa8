/*
 * Dismisses the image popup when a finger lifts above the top of its pop_layout panel, so a tap on
 * the dimmed area closes it.
 */
package com.ixlavik.intelligenceportal.utils.clippic;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 点击弹出框以外的区域时关闭弹出框.
 */
final class PopupTouchListener implements View.OnTouchListener {

    final PopupWindow popupWindow;
    final ClipImageView imageView;
    final View view;

    PopupTouchListener(ClipImageView imageView, View view, PopupWindow popupWindow) {
    	this.imageView = imageView;
    	this.view = view;
        this.popupWindow = popupWindow;
    }

    @Override
    public final boolean onTouch(View touched, MotionEvent event) {
        final int top = view.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(y<top){
                popupWindow.dismiss();
            }
        }
        // Returning true consumes every touch that reaches the content view, including those that
        // do not dismiss.
        return true;
    }
}
