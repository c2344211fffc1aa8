package com.dorvilix.traffic.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义内容的对话框；enableBack 为 false 时返回键不能关闭。
 */
public class BasicDialog extends Dialog {
	private View customContentView;

	public BasicDialog(Context context, int theme, boolean enableBack) {
		super(context, theme);
		setCancelable(enableBack);
	}

	public void setCustomContentView(View view) {
		customContentView = view;
		setContentView(view);
	}

	public View getCustomContentView() {
		return customContentView;
	}

	/**
	 * 多选项勾选变化。
	 */
	public interface OnCheckStateChangeListener {
		void onCheckedChanged(int which, boolean isChecked);
	}
}
