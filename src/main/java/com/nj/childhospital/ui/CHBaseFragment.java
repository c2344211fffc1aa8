/*
 * Base support Fragment that reports its own start and stop to the ApplicationStateMonitor
 * singleton, calling activityStarted right after onStart and activityStopped right after onStop,
 * so subclasses that override these must call super to keep the monitor in step.
 */
package com.nj.childhospital.ui;

import android.support.v4.app.Fragment;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;

@Instrumented
public class CHBaseFragment extends Fragment implements TraceFieldInterface {
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
