package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 自定义提示框: 取消和确定按钮; 确定时回调 firstCallback
 */
public class NewCustomDialog extends DialogFragment {
	/** 确定按钮的回调 */
	public ClickListener firstCallback;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog_new);
		dialog.findViewById(R.id.textcancel).setOnClickListener(new NewCustomCancelListener(this, dialog));
		dialog.findViewById(R.id.ok).setOnClickListener(new NewCustomOkListener(this, dialog));
		return dialog;
	}
}
