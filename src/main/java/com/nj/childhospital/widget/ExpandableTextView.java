package com.nj.childhospital.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows its first lines until it is expanded.
 */
public class ExpandableTextView extends TextView {
    static final int COLLAPSED_LINES = 3;

    public interface OnExpandListener {
        void onExpand(boolean expanded);
    }

    boolean expanded;
    OnExpandListener expandListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
    }

    public final void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void toggle() {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (expandListener != null) {
            expandListener.onExpand(expanded);
        }
    }
}
