/*
 * Base for screens that keep only title-bar buttons: initView looks them up, and addListener sends
 * navigation taps to clickNavigation.
 */
package com.dorvilix.traffic.app.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.dorvilix.traffic.app.R;

/**
 * <p>Description : 单独设置title的页面
 */
public abstract class TemplateSingleActivity extends BaseActivity {

	protected Button mBtnNavigation, mBtnOverflow;

	@Override
	protected void initView() {
		mBtnNavigation = (Button) findViewById(R.id.btn_navigation);
		mBtnOverflow = (Button) findViewById(R.id.btn_overflow);
	}

	@Override
	protected void addListener() {
		// A layout may lack either button, so each is wired only when found.
		if (mBtnNavigation != null) {
			mBtnNavigation.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickNavigation();
				}
			});
		}
		if (mBtnOverflow != null) {
			mBtnOverflow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}

	}

	/**
	 * Subclasses override this to act on a navigation tap.
	 */
	protected void clickNavigation() {

	}

}
