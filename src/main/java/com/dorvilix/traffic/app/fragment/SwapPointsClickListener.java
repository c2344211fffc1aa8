/*
 * Swaps start and destination on click, then recomputes. When both points exist, it shows a
 * progress dialog and exchanges the text fields and the stored point, flag and name pairs. It then
 * starts a new GetRidingTask. If either point is null, the click does nothing.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

class SwapPointsClickListener  implements android.view.View.OnClickListener {
	private final BlankFragment fragment;

	SwapPointsClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}


	@Override
    public void onClick(View view) {
        if (fragment.startPoint != null && fragment.endPoint != null) {
            fragment.showProgressDialog(false);

            fragment.isNotChangeStartEnd = false;
            // The start text is copied to a String before that field is overwritten. Without the
            // copy, both fields would end up holding the destination text.
            String temp = fragment.etSearchBegin.getText().toString();
            fragment.etSearchBegin.setText(fragment.etSearchEnd.getText());
            fragment.etSearchEnd.setText(temp);
            // Each pair is swapped through a temporary, so startPoint/endPoint, startflag/stopflag
            // and strStart/strEnd stay matched after the swap.
            LatLonPoint tempPoint = fragment.startPoint;
            int tempflag = fragment.startflag;
            String tempstra = fragment.strStart;
            fragment.startPoint = fragment.endPoint;
            fragment.startflag = fragment.stopflag;
            fragment.strStart = fragment.strEnd;
            fragment.endPoint = tempPoint;
            fragment.stopflag = tempflag;
            fragment.strEnd = tempstra;
            
            BlankFragment.GetRidingTask refreshTask = fragment.new GetRidingTask(fragment.getActivity());
            AsyncTaskInstrumentation.execute(refreshTask,fragment.getActivity());
        }
    }
}
