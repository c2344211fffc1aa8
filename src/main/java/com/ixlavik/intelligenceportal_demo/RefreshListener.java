/*
 * Pull-to-refresh callback: it waits 500 ms on the calling thread, then posts a RefreshRunnable to
 * the fragment's mHandler, which reloads the home data.
 */
package com.ixlavik.intelligenceportal_demo;

import com.ixlavik.intelligenceportal.view.RefreshableScrollContent;

final class RefreshListener implements RefreshableScrollContent.OnRefreshListener {

	final NewCityFragment fragment;
	RefreshListener(NewCityFragment f){
		fragment=f;
	}
	@Override
	public final void onRefresh() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		fragment. mHandler.post(new RefreshRunnable(this));

	}
}
