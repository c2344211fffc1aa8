package com.ixlavik.intelligenceportal.step;

/**
 * 检测到一步
 */
public interface StepDetectedListener {
	void onStepDetected();
}
