/*
 * Runs the fragment's common-search delete task once the clear dialog is confirmed. It reaches the
 * fragment through the listener that opened the dialog.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.DialogInterface;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

class ClearSearchConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	private final ClearSearchClickListener ClearSearchClickListener;

	ClearSearchConfirmListener(ClearSearchClickListener clearSearchClickListener) {
		ClearSearchClickListener = clearSearchClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 // deleteCommonSearchTask is an inner class of the fragment, so the qualified new needs
		 // that fragment instance; a new task is built per confirm.
		 BlankFragment.deleteCommonSearchTask deleteTask = ClearSearchClickListener.fragment.new deleteCommonSearchTask(ClearSearchClickListener.fragment.getActivity());
		 AsyncTaskInstrumentation.execute(deleteTask,ClearSearchClickListener.fragment.getActivity());
	}

}
