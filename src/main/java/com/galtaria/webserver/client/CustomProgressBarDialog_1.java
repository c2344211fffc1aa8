package com.galtaria.webserver.client;

import android.content.Context;

import com.galtaria.webserver.style.CustomProgressBarDialog;

/**
 * <p>等待对话框（检查更新、下载中）
 */
public class CustomProgressBarDialog_1 extends CustomProgressBarDialog {

	public CustomProgressBarDialog_1(Context context) {
		super(context);
	}

	public static class Builder extends CustomProgressBarDialog.Builder {
		public Builder(Context context) {
			super(new CustomProgressBarDialog_1(context));
		}

		public CustomProgressBarDialog_1 createGif() {
			return (CustomProgressBarDialog_1) create();
		}
	}
}
