package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;
import android.widget.AdapterView;

/**
 * 菜单条目点击事件
 *
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MoudleWebActivity activity;

	MenuItemClickListener(MoudleWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.hasShare) {
			// 如果有分享功能则0为分享
			if (position == 0) {
				activity.showShare();
			} else {
				// With share enabled, row 0 is share, so menu rows shift by one: position 3 maps
				// to menuList index 2.
				MoudleWebActivity.WebMenuItem item = activity.menuList.get(position - 1);
				activity.showMenu(item);
			}
		} else {
			MoudleWebActivity.WebMenuItem item = activity.menuList.get(position);
			activity.showMenu(item);
		}

		// The popup closes after every selection.
		activity.popup.dismiss();

	}
}
