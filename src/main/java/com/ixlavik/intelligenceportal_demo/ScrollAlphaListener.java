/*
 * Fades the fragment's top item in as the content scrolls. Opacity grows in step with the scroll
 * offset until the offset reaches the item's height, then stays at 1.
 */
package com.ixlavik.intelligenceportal_demo;

import com.ixlavik.intelligenceportal_demo.view.ScrollListener;

final class ScrollAlphaListener implements ScrollListener {

    final NewMyFragment fragment;

    ScrollAlphaListener(NewMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged(int t) {
        // A zero height is skipped, which also keeps the division below from dividing by zero.
        if (fragment.itemTop.getHeight() != 0) {
            int z = t;
            if (z < 0) {
                z = 0;
            }
            float alpha = 0;
            if (fragment.itemTop.getHeight() - z < 0) {
                alpha = 1;
            } else {
                // For example, with height 200, offset 50 gives 0.25 and offset 200 gives 1,
                // offset 250 takes the branch above and gives 1, and a negative offset counts as
                // 0.
                alpha = (float) z / fragment.itemTop.getHeight();
            }
            fragment.itemTop.setAlpha(alpha);
        }
    }
}
