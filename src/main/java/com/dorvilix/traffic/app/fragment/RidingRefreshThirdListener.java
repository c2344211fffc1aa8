/*
 * Refresh callback for a SingleLayoutListView, with the same action as RidingRefreshListener. Each
 * refresh starts a new GetRidingTask for the fragment's activity.
 */
package com.dorvilix.traffic.app.fragment;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dorvilix.traffic.app.util.widit.SingleLayoutListView;

class RidingRefreshThirdListener  implements SingleLayoutListView.OnRefreshListener {
	private final BlankFragment fragment;

	RidingRefreshThirdListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

  	@Override
        public void onRefresh() {
            // Built anew on every refresh because an AsyncTask instance can execute only once.
            BlankFragment.GetRidingTask refreshTask = fragment.new GetRidingTask(fragment.getActivity());
            AsyncTaskInstrumentation.execute(refreshTask,fragment.getActivity());
        }
    }
