/*
 * Shows a long-duration Toast from either literal text or a string resource id, creating a new
 * Toast on each call.
 */
package com.dorvilix.traffic.app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void show(Context context, int textId) {
		Toast.makeText(context, textId, Toast.LENGTH_LONG).show();
	}
}
