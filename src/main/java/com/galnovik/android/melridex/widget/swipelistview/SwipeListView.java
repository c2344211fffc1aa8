package com.galnovik.android.melridex.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list whose rows have a front (tapped to select) and a back with the row's actions. A tap on a
 * row goes to the swipe listener as a tap on its front.
 */
public class SwipeListView extends ListView {
    private BaseSwipeListViewListener swipeListViewListener;
    private int swipeMode = 3;
    private boolean swipeOpenOnLongPress = true;
    private long animationTime;
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                closeOpenedItems();
            }
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {
        }
    };

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        swipeListViewListener = listener;
    }

    /** Scrolling closes the rows swiped open. */
    public AbsListView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    /** Slides every row back to its front. */
    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(0);
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (swipeListViewListener != null && position >= getHeaderViewsCount()
                && position < getCount() - getFooterViewsCount()) {
            swipeListViewListener.onClickFrontView(position - getHeaderViewsCount());
            return true;
        }
        return super.performItemClick(view, position, id);
    }
}
