/*
 * Serves as a base activity that reports lifecycle events to monitoring agents and routes network
 * results to overridable callbacks. onPause and onResume notify the analysis module, and onStart
 * and onStop notify the application state monitor, each after the superclass call. Messages posted
 * to netHandler are dispatched by their arg1 to responseOnSuccess or responseOnFailure, which do
 * nothing unless a subclass overrides them.
 */
package com.dalravia.fangxun;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.oneapm.agent.android.core.background.ApplicationStateMonitor;
import com.oneapm.agent.android.module.analysis.AnalysisModule;
import com.dalravia.net.DataService;

@Instrumented
public class BaseFragmentActivty extends FragmentActivity implements TraceFieldInterface {
    public DataService dataService;
    /**
     * Built when the activity is constructed, so it uses the looper of the constructing thread and
     * handleMessage runs on that thread.
     */
    protected Handler netHandler=new NetworkResultHandler(this);

    /**
     * Empty by default. Subclasses override it to act on successful results delivered through
     * netHandler.
     */
    protected void responseOnSuccess(Message msg) {
    }

    protected void responseOnFailure(Message msg) {
    }

    public void onPause() {
        super.onPause();
        AnalysisModule.onPause();
    }

    public void onResume() {
        super.onResume();
        AnalysisModule.onResume();
    }

    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    /**
     * Dispatches network results to the owning activity by message.arg1.
     */
    static class NetworkResultHandler extends Handler {
        final BaseFragmentActivty activity;

        NetworkResultHandler(BaseFragmentActivty activity) {
            this.activity=activity;
        }

        public void handleMessage(Message msg) {
            // Only NETWORK_SUCCESS and NETWORK_FAILURE are dispatched; any other arg1, including
            // the default 0, is dropped.
            switch(msg.arg1) {
                case DataService.NETWORK_SUCCESS:
                    this.activity.responseOnSuccess(msg);
                    return;
                case DataService.NETWORK_FAILURE:
                    this.activity.responseOnFailure(msg);
                    return;
                default:
                    return;
            }
        }
    }
}
