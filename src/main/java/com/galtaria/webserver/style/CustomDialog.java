package com.galtaria.webserver.style;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * <p>提示对话框：标题、消息或自定义内容、确定与取消按钮。
 */
public class CustomDialog extends AlertDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final CustomDialog dialog;

		public Builder(Context context) {
			this(new CustomDialog(context));
		}

		protected Builder(CustomDialog dialog) {
			this.dialog = dialog;
			dialog.setCancelable(false);
		}

		public Builder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setTitle(int title) {
			return setTitle(dialog.getContext().getString(title));
		}

		public Builder setMessage(String message) {
			dialog.setMessage(message);
			return this;
		}

		public Builder setMessage(int message) {
			return setMessage(dialog.getContext().getString(message));
		}

		public Builder setContentView(View view) {
			dialog.setView(view);
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getString(text), listener);
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getString(text), listener);
			return this;
		}

		public Builder setCancel(boolean cancel) {
			dialog.setCancelable(cancel);
			return this;
		}

		public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
			dialog.setOnCancelListener(listener);
			return this;
		}

		public CustomDialog create() {
			return dialog;
		}
	}
}
