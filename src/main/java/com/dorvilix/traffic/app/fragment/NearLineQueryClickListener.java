/*
 * Reloads the nearby lines on click by starting a new InitNearLineTask through
 * AsyncTaskInstrumentation.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

class NearLineQueryClickListener   implements View.OnClickListener {
	private final BlankFragment fragment;

	NearLineQueryClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	
	@Override
    public void onClick(View view) {
		 // A new task is made per click, since an AsyncTask instance can execute only once.
		 BlankFragment.InitNearLineTask initTask = fragment.new InitNearLineTask(fragment.getActivity());
		 AsyncTaskInstrumentation.execute(initTask,fragment.getActivity());
    }

	

}
