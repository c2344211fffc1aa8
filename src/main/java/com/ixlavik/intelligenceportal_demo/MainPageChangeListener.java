/*
 * Listens to the main ViewPager and, whenever a page becomes selected, reloads the sync modules
 * and then switches the activity to the tab for that page. The scroll callbacks are left empty.
 */
package com.ixlavik.intelligenceportal_demo;

import android.support.v4.view.ViewPager;

import com.ixlavik.intelligenceportal.utils.event.SyncManager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final NewMainActivity activity;

    MainPageChangeListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int selectedPage) {
        // The reload runs on every selection and before the tab switch, even for an index outside
        // 0 to 2.
        SyncManager.getInstance().reloadModules();
        // Page 0 selects the city tab, 1 the my tab and 2 the maker tab; any other index switches
        // no tab.
        switch (selectedPage) {
            case 0:
                activity.selectCityTab();
                return;

            case 1:
                activity.selectMyTab();
                return;

            case 2:
                activity.selectMakerTab();
                return;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positonOffsetPixels) {

    }
}
