package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 输入密码确认身份的对话框(显示账号)
 */
public class ConfirmLoginDialog extends DialogFragment {
	/** 确定按钮的回调 */
	public ClickListener firstCallback;
	/** 取消按钮的回调 */
	public ClickListener secondCallback;
	private EditText passwordView;

	public static ConfirmLoginDialog newInstance(String userName) {
		ConfirmLoginDialog dialog = new ConfirmLoginDialog();
		Bundle args = new Bundle();
		args.putString("username", userName);
		dialog.setArguments(args);
		return dialog;
	}

	public void setOnConfirmListener(ClickListener listener) {
		firstCallback = listener;
	}

	public String getPassword() {
		return passwordView == null ? null : passwordView.getText().toString();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_login_dialog);
		((TextView) dialog.findViewById(R.id.edit_name)).setText(getArguments().getString("username"));
		passwordView = (EditText) dialog.findViewById(R.id.edit_password);
		dialog.findViewById(R.id.ok).setOnClickListener(new ConfirmLoginOkListener(this, dialog));
		dialog.findViewById(R.id.textcancel).setOnClickListener(new ConfirmLoginCancelListener(this, dialog));
		return dialog;
	}
}
