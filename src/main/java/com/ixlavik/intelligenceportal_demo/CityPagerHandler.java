/*
 * Handler that, on any message, moves the city fragment's ViewPager to the page index in
 * fragment.currentImg. That index is read when the message is handled, not when it is sent.
 */
package com.ixlavik.intelligenceportal_demo;

import android.os.Handler;
import android.os.Message;

final class CityPagerHandler extends Handler {

    final NewCityFragment fragment;

    CityPagerHandler(NewCityFragment fragment) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // this handler must be created on a thread that has one.
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        fragment.viewPager.setCurrentItem(fragment.currentImg);
    }
}
