package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 个人中心修改信息的对话框(标题、输入框、确定/取消)
 */
public class PersonCenterDialog extends DialogFragment {
	/** 确定按钮的回调 */
	ClickListener okLitener;
	/** 取消按钮的回调 */
	ClickListener cancelLitener;
	private EditText editContent;

	/**
	 * len: 光标在内容中的位置
	 */
	public static PersonCenterDialog newInstance(String title, String content, String hint, int len) {
		PersonCenterDialog dialog = new PersonCenterDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("content", content);
		args.putString("hint", hint);
		args.putInt("len", len);
		dialog.setArguments(args);
		return dialog;
	}

	public void setOkListener(ClickListener listener) {
		okLitener = listener;
	}

	public String getEditContent() {
		return editContent.getText().toString();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.personcenter_dialog);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(args.getString("title"));
		editContent = (EditText) dialog.findViewById(R.id.edit_content);
		editContent.setText(args.getString("content"));
		editContent.setHint(args.getString("hint"));
		editContent.setSelection(args.getInt("len"));
		dialog.setOnKeyListener(new PersonCenterDialog$1(this));
		dialog.findViewById(R.id.ok).setOnClickListener(new PersonCenterDialog$2(this, dialog));
		dialog.findViewById(R.id.cancel).setOnClickListener(new PersonCenterDialog$3(this, dialog));
		return dialog;
	}
}
