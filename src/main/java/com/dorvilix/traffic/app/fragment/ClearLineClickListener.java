/*
 * Asks before clearing the saved common lines. A click opens a dialog whose confirm button hands
 * off to ClearLineConfirmListener; the back button just closes it.
 */
package com.dorvilix.traffic.app.fragment;

import android.app.AlertDialog;
import android.view.View;

class ClearLineClickListener implements android.view.View.OnClickListener {
	/**
	 * Package-visible so ClearLineConfirmListener can reach the fragment through this listener.
	 */
	final BlankFragment fragment;

	ClearLineClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(fragment.getActivity())
				.setTitle("清空确认").setMessage("确定清空常用线路么？")
				.setPositiveButton("确定",new ClearLineConfirmListener(this)).setNegativeButton("返回", null)
				.show();
	}
}
