package com.galtaria.webserver.client;

import android.content.Context;

import com.galtaria.webserver.style.CustomDialog;

/**
 * <p>以自定义内容视图为主体的对话框
 */
public class CustomDialog_Edit extends CustomDialog {

	public CustomDialog_Edit(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		public Builder(Context context) {
			super(new CustomDialog_Edit(context));
		}

		@Override
		public CustomDialog_Edit create() {
			return (CustomDialog_Edit) super.create();
		}
	}
}
