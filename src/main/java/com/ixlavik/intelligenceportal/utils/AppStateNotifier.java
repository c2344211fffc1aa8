package com.ixlavik.intelligenceportal.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixlavik.intelligenceportal.IpApplication;

/**
 * 跟踪打开的界面和应用的前后台状态; 应用转到后台时通知监听者
 */
public final class AppStateNotifier implements Application.ActivityLifecycleCallbacks {

	public interface StateListener {
		void onStateChanged();
	}

	private final IpApplication application;
	private final StateListener listener;
	private int started;

	public AppStateNotifier(IpApplication application, StateListener listener) {
		this.application = application;
		this.listener = listener;
	}

	public boolean isForeground() {
		return started > 0;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		application.addActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		started--;
		if (started == 0) {
			listener.onStateChanged();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		application.removeActivity(activity);
	}
}
