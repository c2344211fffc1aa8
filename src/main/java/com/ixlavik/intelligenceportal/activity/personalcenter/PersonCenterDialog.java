package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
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
		dialog.setOnKeyListener(new BackKeyListener(this));
		dialog.findViewById(R.id.ok).setOnClickListener(new OkClickListener(this, dialog));
		dialog.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this, dialog));
		return dialog;
	}

	static class BackKeyListener implements DialogInterface.OnKeyListener {
		final PersonCenterDialog personCenterDialog;

		BackKeyListener(PersonCenterDialog owner) {
			personCenterDialog = owner;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Consuming the back key stops it from closing the dialog. Every other key is passed on.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
			return false;
		}

	}

	static class OkClickListener implements View.OnClickListener {
		final PersonCenterDialog personCenterDialog;
		final Dialog dialog;

		OkClickListener(PersonCenterDialog owner, Dialog shownDialog) {
			personCenterDialog = owner;
			dialog = shownDialog;
		}

		@Override
		public void onClick(View v) {
			if (personCenterDialog.okLitener != null) {
				personCenterDialog.okLitener.Onclick();
			}
			dialog.dismiss();

		}

	}

	static class CancelClickListener implements View.OnClickListener {
		final PersonCenterDialog personCenterDialog;
		final Dialog dialog;

		CancelClickListener(PersonCenterDialog owner, Dialog shownDialog) {
			personCenterDialog = owner;
			dialog = shownDialog;
		}

		@Override
		public void onClick(View v) {
			if (personCenterDialog.cancelLitener != null) {
				personCenterDialog.cancelLitener.Onclick();
			}
			dialog.dismiss();
		}

	}
}
