/*
 * Hosts the online payment screen. A non-scrolling view pager holds two fragments, unpaid bills at
 * position 0 and fee history at position 1, and a segmented tab group switches between them
 * through PayTabCheckListener. tabGroup is only assigned in initViews, so initViews must have run
 * before onCreate attaches the listener.
 */
package com.nj.childhospital.ui.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nj.childhospital.R;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.NoScrollViewPager;

import info.hoang8f.android.segmented.SegmentedGroup;

public class PayMainAcitivty extends CHBaseActivity {

	NoScrollViewPager viewPager;
	SegmentedGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_pay_main);
		setTitleRes(R.string.ch_zaixianzhifu);

		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		MainPagerAdapter pagerAdapter = new MainPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabGroup.setOnCheckedChangeListener(new PayTabCheckListener(this));
		// The first tab is checked after the listener is attached, so the listener sees the
		// initial selection.
		tabGroup.check(R.id.button1);
	}

	final class MainPagerAdapter extends FragmentPagerAdapter {

		Fragment[] pages;

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
			// Both fragments are created once with the adapter. getCount returns a fixed 2, which
			// must stay equal to the length of this array.
			pages = new Fragment[2];

			pages[0] = new PayUndoBillFragment();
			pages[1] = new PayFeeHisFragment();
		}

		@Override
		public final Fragment getItem(int position) {
			return pages[position];
		}

		@Override
		public final int getCount() {
			return 2;
		}

	}

	@Override
	public final void initViews() {
		super.initViews();
		tabGroup = (SegmentedGroup) findViewById(R.id.segmented1);
	}
}
