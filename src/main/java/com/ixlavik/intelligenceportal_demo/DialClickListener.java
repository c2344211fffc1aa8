/*
 * Confirm button of the service-call popup: it closes the popup, sets
 * UserPrefs.leavingForOtherApp, then starts an ACTION_CALL intent to the number in the
 * service_call_num string.
 */
package com.ixlavik.intelligenceportal_demo;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_gaochun.R;

final class DialClickListener implements OnClickListener {
	final MyNjHelper owner;
	DialClickListener(MyNjHelper aMyNjHelper){
		owner=aMyNjHelper;
	}
	
	@Override
	public final void onClick(View v) {
		owner. popup.dismiss();
		UserPrefs.leavingForOtherApp = true;
		Resources res = owner.activity.getResources();
		String telephone = res.getString(R.string.service_call_num);
		// ACTION_CALL dials at once rather than opening the dialer, so the app needs the
		// call-phone permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
		owner.activity.startActivity(intent);
		
	}
}
