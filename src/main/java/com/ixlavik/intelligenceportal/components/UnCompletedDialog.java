package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 只有一个关闭按钮的提示框: 查询结果, 或栏目暂未开通
 */
public class UnCompletedDialog extends DialogFragment {

	/** 栏目暂未开通 */
	public static UnCompletedDialog newInstance(String moduleId) {
		return newInstance("提示", "该栏目暂未开通，敬请期待");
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
		dialog.setContentView(R.layout.res_tip_dialog_one);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(getArguments().getString("title"));
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(getArguments().getString("message"));
		View close = dialog.findViewById(R.id.ok);
		close.setOnClickListener(new UnCompletedCloseListener(this, dialog));
		return dialog;
	}
}
