package com.ixlavik.intelligenceportal;

import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.utils.AppStateNotifier;

/**
 * 设置回流标志
 */
final class BackFlagCallback implements AppStateNotifier.StateListener {
    final IpApplication application;

    BackFlagCallback(IpApplication app) {
        application = app;
    }

    @Override
    public final void onStateChanged() {
        UserPrefs.cacheEnabled = true;
        // launchIntentActivity and the other hand-offs to another app set leavingForOtherApp first,
        // so the state change that follows leaves isBack unset.
        if (!UserPrefs.leavingForOtherApp) {
            IpApplication.isBack = true;
        }
    }
}
