/*
 * Places a phone call to the given number through a tel: URI and ACTION_CALL, setting
 * UserPrefs.leavingForOtherApp first.
 */
package com.ixlavik.intelligenceportal.utils.phone.call;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixlavik.intelligenceportal.config.UserPrefs;

/**
 * 拨打电话
 */
public final class PhoneCaller {
	/**
	 * 拨打电话
	 */
	public static void callPhone(String telephone, Activity context) {
		Uri uri = Uri.parse("tel:" + telephone);
		UserPrefs.leavingForOtherApp = true;
		// ACTION_CALL dials at once, without showing the dialer, and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		context.startActivity(intent);
	}
}
