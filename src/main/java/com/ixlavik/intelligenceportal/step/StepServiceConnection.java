/*
 * When the service is connected, this casts the binder to StepService.LocalBinder, stores the
 * service in the manager, and registers the manager's forwarder as its step listener. When the
 * service disconnects, it clears that reference.
 */
package com.ixlavik.intelligenceportal.step;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class StepServiceConnection implements ServiceConnection {
    StepServiceConnection(StepManager paramStepManager) {
        this.manager = paramStepManager;
    }

    final StepManager manager;

    @Override
    public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        // The cast holds only when the service runs in the same process as the client.
        this.manager.stepService = ((StepService.LocalBinder) paramIBinder).getService();
        this.manager.stepService.setStepListener(this.manager.stepCallback);
    }

    @Override
    public final void onServiceDisconnected(ComponentName paramComponentName) {
        this.manager.stepService = null;
    }
}
