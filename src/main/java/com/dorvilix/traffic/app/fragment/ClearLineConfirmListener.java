/*
 * Runs the fragment's common-line delete task once the clear dialog is confirmed. It reaches the
 * fragment through the listener that opened the dialog.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.DialogInterface;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

class ClearLineConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	private final ClearLineClickListener ClearLineClickListener;

	ClearLineConfirmListener(ClearLineClickListener clearLineClickListener) {
		ClearLineClickListener = clearLineClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 // deleteCommonLineTask is an inner class of the fragment, so the qualified new needs that
		 // fragment instance; a new task is built per confirm.
		 BlankFragment.deleteCommonLineTask deleteTask = ClearLineClickListener.fragment.new deleteCommonLineTask(ClearLineClickListener.fragment.getActivity());
		 AsyncTaskInstrumentation.execute(deleteTask,ClearLineClickListener.fragment.getActivity());
	}

}
