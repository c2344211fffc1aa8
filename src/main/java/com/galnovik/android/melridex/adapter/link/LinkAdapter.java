/*
 * Restyles the ShareSDK authorization page's title bar with the app's header background and a
 * title color state list, and prints a line to standard output when the page is destroyed.
 */
package com.galnovik.android.melridex.adapter.link;

import android.content.res.ColorStateList;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;

public class LinkAdapter extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		getTitleLayout().setBackgroundResource(R.drawable.bg_head);
		// Reads resources from the global MelridexContext.cxt, which must be set before this page
		// opens.
		ColorStateList colorStateList = MelridexContext.cxt.getResources()
				.getColorStateList(R.color.lw_headbar_title);
		getTitleLayout().getBtnRight().setTextColor(colorStateList);
		getTitleLayout().getTvTitle().setTextColor(colorStateList);
	}

	@Override
	public void onDestroy() {
		System.out.println("> ShareSDKUIShell will be destroyed.");
	}
}
