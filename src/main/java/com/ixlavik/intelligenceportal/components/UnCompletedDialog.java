package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 提示框: 标题、内容和一个关闭按钮; 只给模块名时提示该功能暂未开通
 */
public class UnCompletedDialog extends DialogFragment {

	public static UnCompletedDialog newInstance(String moduleName) {
		return newInstance(moduleName, moduleName + "功能暂未开通，敬请期待。");
	}

	public static UnCompletedDialog newInstance(String title, String message) {
		UnCompletedDialog dialog = new UnCompletedDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.uncompleteddialog);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(getArguments().getString("title"));
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(getArguments().getString("message"));
		dialog.findViewById(R.id.ok).setOnClickListener(new UnCompletedCloseListener(this, dialog));
		return dialog;
	}
}
