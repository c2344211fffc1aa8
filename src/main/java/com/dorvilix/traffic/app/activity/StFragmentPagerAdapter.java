package com.dorvilix.traffic.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 标签页的 Fragment 适配器，与页面共用同一个列表。
 */
public class StFragmentPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> fragments;

	public StFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
