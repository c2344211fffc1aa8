/*
 * Pull-to-refresh listener for the my fragment. It waits half a second, then posts work to the
 * fragment's handler based on the real-name state. State "0" reloads person data, state "2" calls
 * showUnloggedState, and any other state posts nothing.
 */
package com.ixlavik.intelligenceportal_demo;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.view.RefreshableScrollContent;

final class RealNameRefreshListener implements RefreshableScrollContent.OnRefreshListener {

    final NewMyFragment fragment;

    RealNameRefreshListener(NewMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        try {
            // The 500 ms sleep blocks whatever thread calls onRefresh; posting to mHandler then
            // runs the follow-up on that handler's thread.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            fragment.mHandler.post(new UnverifiedRefreshRunnable(this));
        } else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            fragment.mHandler.post(new VerifiedRefreshRunnable(this));
        }
    }
}
