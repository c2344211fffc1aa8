package com.ixlavik.intelligenceportal.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.ScrollView;

/**
 * 放在 ScrollView 里的可展开列表：按全部内容的高度测量，由外层 ScrollView 滚动；同一时间只展开一组，
 * 展开后外层滚到底部使其可见
 */
public class VoiceInnerListView extends ExpandableListView {
    private ScrollView parentScrollView;

    public VoiceInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 展开一组时收起其他组，并让外层滚到底部 */
    public void init() {
        setOnGroupExpandListener(new OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < getExpandableListAdapter().getGroupCount(); i++) {
                    if (i != groupPosition) {
                        collapseGroup(i);
                    }
                }
                if (parentScrollView != null) {
                    parentScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            parentScrollView.fullScroll(FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    public void setParentScrollView(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
