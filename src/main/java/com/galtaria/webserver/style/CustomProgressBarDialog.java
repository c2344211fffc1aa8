package com.galtaria.webserver.style;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * <p>等待对话框：标题、消息与转动的进度条。
 */
public class CustomProgressBarDialog extends ProgressDialog {

	public CustomProgressBarDialog(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public static class Builder {
		private final CustomProgressBarDialog dialog;

		public Builder(Context context) {
			this(new CustomProgressBarDialog(context));
		}

		protected Builder(CustomProgressBarDialog dialog) {
			this.dialog = dialog;
		}

		public Builder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			dialog.setMessage(message);
			return this;
		}

		public CustomProgressBarDialog create() {
			return dialog;
		}
	}
}
