package com.galnovik.android.melridex.widget.ptrlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnovik.android.melridex.widget.swipelistview.SwipeListView;

/** A swipe list that refreshes when pulled down. */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {

    /** The list inside; rows it hands out again are made to show their front. */
    public class InternalListView extends SwipeListView {
        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void recycle(View convertView, int position) {
            convertView.setTranslationX(0);
        }
    }

    public PullToRefreshSwipeListView(Context context) {
        super(context, null);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeListView listView = new InternalListView(context, null);
        listView.setId(android.R.id.list);
        return listView;
    }
}
