/*
 * Base for two-tab screens in which a ViewPager and a two-button RadioGroup stay in step. initView
 * looks up the tab and title buttons and attaches an adapter over the shared mFragments list.
 * addListener wires the tabs, and because it dereferences fields that initView assigns, initView
 * must run first. Swiping checks the matching tab, and that fires the same checked-change listener
 * as a tap: it recolors the tabs, moves the pager and calls selectedLeft or selectedRight.
 * Subclasses supply pages through setFragments and override the empty hooks.
 */
package com.dorvilix.traffic.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.view.ToastView;

import java.util.ArrayList;

/**
 * Title：TemplateActivity
 * <p>Description : 左右滑标签式页面基础类
 */
public abstract class TemplateActivity extends BaseActivity {

	/**
	 * Null until initView runs, so setFragments called before then throws.
	 */
	protected StFragmentPagerAdapter adapter = null;
	/**
	 * The adapter holds this same list, which setFragments fills in place rather than replacing.
	 */
	protected ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	protected RadioButton mRadioButtonLeft;
	protected RadioButton mRadioButtonRight;
	protected RadioGroup mRadioGroup;

	protected Button mBtnNavigation, mBtnOverflow;

	@Override
	protected void showCenterToast(String msg) {
		// A null or empty message skips the check; a message containing this host and port is
		// shown as the network-error string instead.
		if (!TextUtils.isEmpty(msg) && msg.contains("203.0.113.7:80")) {
			msg = getResources().getString(R.string.pull_to_refresh_network_error);
		}
		ToastView toastView = new ToastView(this, msg);
		toastView.setGravity(Gravity.CENTER, 0, 0);
		toastView.show();
	}

	@Override
	protected void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_search);
		mRadioButtonLeft = (RadioButton) findViewById(R.id.radioBtn_left);// 左标签按钮
		mRadioButtonRight = (RadioButton) findViewById(R.id.radioBtn_right);// 右标签按钮

		mBtnNavigation = (Button) findViewById(R.id.btn_navigation);
		mBtnOverflow = (Button) findViewById(R.id.btn_overflow);

		// 设置viewpage的数据适配器
		adapter = new StFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);
		((ViewPager) findViewById(R.id.pager)).setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Page 0 selects the left tab and every other index selects the right, so a third
				// page would also light the right tab.
				if (position == 0) {
					mRadioGroup.check(R.id.radioBtn_left);
				} else {
					mRadioGroup.check(R.id.radioBtn_right);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void addListener() {
		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioBtn_left) {
					ViewGroup.LayoutParams radioButtonParams1 = mRadioButtonLeft.getLayoutParams();
					mRadioButtonLeft.setLayoutParams(radioButtonParams1);
					// The checked tab gets blue text (0, 134, 255) and the other grey (96, 96,
					// 96).
					mRadioButtonLeft.setTextColor(Color.rgb(0, 134, 255));
					ViewGroup.LayoutParams radioButtonParams2 = mRadioButtonRight.getLayoutParams();
					mRadioButtonRight.setLayoutParams(radioButtonParams2);
					mRadioButtonRight.setTextColor(Color.rgb(96, 96, 96));
					((ViewPager) findViewById(R.id.pager)).setCurrentItem(0);

					// Runs after the pager moves, on every tab change, whether it came from a tap
					// or a swipe.
					selectedLeft();

				} else if (checkedId == R.id.radioBtn_right) {
					ViewGroup.LayoutParams radioButtonParams1 = mRadioButtonLeft.getLayoutParams();
					mRadioButtonLeft.setLayoutParams(radioButtonParams1);
					mRadioButtonLeft.setTextColor(Color.rgb(96, 96, 96));
					ViewGroup.LayoutParams radioButtonParams2 = mRadioButtonRight.getLayoutParams();
					mRadioButtonRight.setLayoutParams(radioButtonParams2);
					mRadioButtonRight.setTextColor(Color.rgb(0, 134, 255));
					((ViewPager) findViewById(R.id.pager)).setCurrentItem(1);

					selectedRight();
				}
			}
		});

		mBtnNavigation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickNavigation();
			}
		});

		mBtnOverflow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Replaces all pages, so two fragments become pages 0 and 1 under the left and right tabs;
	 * notifying the adapter lets the pager redraw with the new list.
	 */
	protected void setFragments(ArrayList<Fragment> fragments) {
		this.mFragments.clear();
		this.mFragments.addAll(fragments);

		adapter.notifyDataSetChanged();
	}

	/**
	 * Empty hooks called on a tab change; subclasses override them to react.
	 */
	protected void selectedLeft() {

	}

	protected void selectedRight() {

	}

	/**
	 * Called when the navigation button is tapped; does nothing unless overridden.
	 */
	protected void clickNavigation() {

	}
}
