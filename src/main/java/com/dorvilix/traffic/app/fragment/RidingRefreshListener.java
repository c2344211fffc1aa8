/*
 * Refresh callback for a SingleLayoutListView. Each refresh starts a new GetRidingTask for the
 * fragment's activity through AsyncTaskInstrumentation.
 */
package com.dorvilix.traffic.app.fragment;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dorvilix.traffic.app.util.widit.SingleLayoutListView;

class RidingRefreshListener implements SingleLayoutListView.OnRefreshListener {
	private final BlankFragment fragment;

	RidingRefreshListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
    public void onRefresh() {
        // Built anew on every refresh because an AsyncTask instance can execute only once.
        BlankFragment.GetRidingTask refreshTask = fragment.new GetRidingTask(fragment.getActivity());
        AsyncTaskInstrumentation.execute(refreshTask,fragment.getActivity());
    }
}
