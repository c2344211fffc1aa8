/*
 * Asks before clearing the saved common searches. A click opens a dialog whose confirm button
 * hands off to ClearSearchConfirmListener; the back button just closes it.
 */
package com.dorvilix.traffic.app.fragment;

import android.app.AlertDialog;
import android.view.View;

class ClearSearchClickListener  implements
		android.view.View.OnClickListener {
	/**
	 * Package-visible so ClearSearchConfirmListener can reach the fragment through this listener.
	 */
	final BlankFragment fragment;

	ClearSearchClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(fragment.getActivity())
				.setTitle("清空确认").setMessage("确定清空常用搜索么？")
				.setPositiveButton("确定",new ClearSearchConfirmListener(this)).setNegativeButton("返回", null)
				.show();
	}
}
