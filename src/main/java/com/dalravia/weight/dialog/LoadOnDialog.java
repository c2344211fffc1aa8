/*
 * An AlertDialog that shows a caller-chosen layout with the app's loading text and closes on the
 * back key.
 */
package com.dalravia.weight.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalravia.fangxun.R;

public class LoadOnDialog extends AlertDialog {
	private int layoutResId;
	private TextView tips_loading_msg;
	private String message = null;

	/**
	 * onCreate needs the layout to contain a TextView with id tips_loading_msg, which receives the
	 * string read here.
	 */
	public LoadOnDialog(Context context, int layoutResId) {
		super(context);
		this.layoutResId = layoutResId;
		message = context.getResources().getString(R.string.loading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
		tips_loading_msg.setText(message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		}
		// After dismissing, the event still goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
