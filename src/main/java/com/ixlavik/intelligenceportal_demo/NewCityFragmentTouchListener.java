/*
 * Touch listener that makes the touched view request focus in touch mode. It returns false, so the
 * event is not consumed and still reaches the view's own touch and click handling.
 */
package com.ixlavik.intelligenceportal_demo;

import android.view.MotionEvent;
import android.view.View;

final class NewCityFragmentTouchListener implements View.OnTouchListener {

    final NewCityFragment fragment;

    NewCityFragmentTouchListener(NewCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.requestFocusFromTouch();
        return false;
    }
}
