/*
 * A ScrollView that shows a follow view once scrolling passes the top of a reference view, and
 * hides it again when scrolled back above that point. Both views are set from outside. Until a
 * reference view is set, scrolling changes nothing, and a missing follow view is skipped.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class AutoFollowScrollView extends ScrollView {

    private View mFollowView, mReferView;

    public AutoFollowScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoFollowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFollowScrollView(Context context) {
        super(context);
    }

    public View getFollowView() {
        return mFollowView;
    }

    public void setFollowView(View followView) {
        this.mFollowView = followView;
    }

    public View getReferView() {
        return mReferView;
    }

    public void setReferView(View referView) {
        this.mReferView = referView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int ol, int ot) {
        // checkView runs before the superclass call, and getScrollY already returns the new offset
        // t at that point.
        checkView();
        System.out.println("---onScrollChanged--l" + l + "t" + t + "ol" + ol + "ot" + ot);
        super.onScrollChanged(l, t, ol, ot);
    }

    // 滚动超过参照视图顶部时显示跟随视图，否则隐藏
    private void checkView() {
        // Example: a reference top of 200 and scrollY of 250 give diff 50, so the follow view is
        // shown; scrollY 150 gives -50 and hides it. INVISIBLE keeps the follow view's layout
        // space, so nothing else shifts.
        if (null != mReferView) {
            int view_top = mReferView.getTop();

            int diff = this.getScrollY() - view_top;
            if (diff >= 0) {
                if (null != mFollowView) {
                    mFollowView.setVisibility(View.VISIBLE);
                }
            } else if (diff < 0) {
                if (null != mFollowView) {
                    mFollowView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

}
