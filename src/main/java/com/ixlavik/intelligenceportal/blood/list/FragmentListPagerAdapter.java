/*
 * Pages a ViewPager through the caller's list of fragments, one page per entry, in list order.
 */
package com.ixlavik.intelligenceportal.blood.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    List<Fragment> pages;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.fragmentManager = fm;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object tells the pager that no current page keeps its
        // place. After notifyDataSetChanged the pager therefore drops its current pages and builds
        // them again from the list.
        return POSITION_NONE;
    }
}
