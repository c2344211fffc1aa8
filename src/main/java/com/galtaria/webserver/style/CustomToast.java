package com.galtaria.webserver.style;

import android.content.Context;
import android.widget.Toast;

/**
 * <p>提示信息
 */
public class CustomToast {
	private final Toast toast;

	public CustomToast(Context context, String text) {
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public void show() {
		toast.show();
	}
}
