package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.view.View;
import android.view.animation.Animation;

/**
 * 收起动画结束后隐藏键盘
 */
final class HideAnimationListener implements Animation.AnimationListener {
	final KeyboardController controller;

	HideAnimationListener(KeyboardController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		controller.keyboardView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
