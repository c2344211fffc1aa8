package com.galnovik.android.melridex.activity.base;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the cloud screens. A screen that hands over to another app (the camera, for a photo
 * or video to upload) is marked special until it is back.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private boolean special;

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    @Override
    protected void onResume() {
        super.onResume();
        special = false;
    }
}
