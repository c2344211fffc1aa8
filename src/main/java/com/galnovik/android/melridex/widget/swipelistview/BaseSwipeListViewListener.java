package com.galnovik.android.melridex.widget.swipelistview;

/** Hears the taps on a swipe list's rows; override what is needed. */
public class BaseSwipeListViewListener {

    /** The front of the row at the position was tapped. */
    public void onClickFrontView(int position) {
    }
}
