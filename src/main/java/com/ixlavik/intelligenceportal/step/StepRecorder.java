package com.ixlavik.intelligenceportal.step;

/**
 * 记步: 检测器每检测到一步, 步数加一并通知回调(回调把步数记入当天的记录)
 */
final class StepRecorder implements StepDetectedListener {

	interface StepUpdateCallback {
		void onStepUpdated();
	}

	private final PrefsStepStore store;
	private int steps;
	private StepUpdateCallback callback;

	StepRecorder(PrefsStepStore store) {
		this.store = store;
	}

	void setSteps(int steps) {
		this.steps = steps;
	}

	void setCallback(StepUpdateCallback callback) {
		this.callback = callback;
	}

	/** 记下服务最近一次运行的时间 */
	void refresh() {
		store.prefs.edit().putLong("last_seen", System.currentTimeMillis()).commit();
	}

	@Override
	public void onStepDetected() {
		steps++;
		if (callback != null) {
			callback.onStepUpdated();
		}
	}
}
