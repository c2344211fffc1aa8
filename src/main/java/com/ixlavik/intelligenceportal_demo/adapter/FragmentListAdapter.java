/*
 * Pager adapter over a fragment list supplied by the caller, where each position indexes that list
 * directly and the count is the list's size.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentListAdapter extends FragmentPagerAdapter {
    List<? extends Fragment> fragments;
    private final FragmentManager fragmentManager;

    public FragmentListAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public final int getCount() {
        return this.fragments.size();
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager treats every page
     * as gone and builds it again from getItem.
     */
    public final int getItemPosition(Object object) {
        return -2;
    }
}
