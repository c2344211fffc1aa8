package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 确认提示框: 标题、内容, 左边按钮(取消)和右边按钮(确定); 空的按钮文字保留默认的"取消"/"确定"
 */
public class ConfirmTipDialog extends DialogFragment {
	/** 确定按钮的回调 */
	public ClickListener firstCallback;
	/** 取消按钮的回调 */
	public ClickListener secondCallback;

	public static ConfirmTipDialog newInstance(String title, String message, String cancelText,
			String okText) {
		ConfirmTipDialog dialog = new ConfirmTipDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("cancel", cancelText);
		args.putString("ok", okText);
		dialog.setArguments(args);
		return dialog;
	}

	public void setConfirmListener(ClickListener listener) {
		firstCallback = listener;
	}

	public void setOnConfirmClickListener(ClickListener listener) {
		firstCallback = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_tip_dialog);
		Bundle args = getArguments();
		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		title.setText(args.getString("title"));
		title.setVisibility("".equals(args.getString("title")) ? View.GONE : View.VISIBLE);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(args.getString("message"));
		TextView cancel = (TextView) dialog.findViewById(R.id.left_btn);
		if (!"".equals(args.getString("cancel"))) {
			cancel.setText(args.getString("cancel"));
		}
		cancel.setOnClickListener(new ConfirmTipCancelListener(this, dialog));
		TextView ok = (TextView) dialog.findViewById(R.id.right_btn);
		if (!"".equals(args.getString("ok"))) {
			ok.setText(args.getString("ok"));
		}
		ok.setOnClickListener(new ConfirmTipOkListener(this, dialog));
		dialog.setOnKeyListener(new ConfirmTipKeyListener(this));
		return dialog;
	}
}
