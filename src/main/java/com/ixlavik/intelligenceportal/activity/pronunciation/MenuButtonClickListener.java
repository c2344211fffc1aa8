package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

/**
 * 标题上的菜单事件
 *
 */
class MenuButtonClickListener implements View.OnClickListener {
	final MoudleWebActivity activity;

	MenuButtonClickListener(MoudleWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 有菜单时弹出菜单，否则直接分享
		if (activity.menuList.size() > 0) {
			activity.showMenu(v);
		} else {
			// With no menu items and no share, the button does nothing.
			if (activity.hasShare)
				activity.showShare();
		}
	}
}
