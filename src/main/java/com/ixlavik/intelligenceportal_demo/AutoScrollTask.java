package com.ixlavik.intelligenceportal_demo;

import java.util.TimerTask;

/**
 * Timer tick, handed to the UI thread. If the scroll offset lies within weatherLayout and hasn't
 * changed since the last tick, it scrolls to the layout's bottom.
 */
final class AutoScrollTask extends TimerTask {
	final NewCityFragment fragment;
	AutoScrollTask(NewCityFragment fragment){this.fragment=fragment;}

	@Override
	public final void run() {
		fragment. myScrollView.post(new Runnable() {
			@Override
			public void run() {
				fragment. reserveCount = fragment. myScrollView.getScrollY();
				if (fragment.linearWholeWeather != null && fragment.reserveCount >= 0 
						&& fragment.reserveCount <= fragment.linearWholeWeather.getHeight()) {
					if(fragment.linearWholeWeather.getHeight() != 0 && fragment. reserveCount == fragment. reserveIndex){
						fragment. myScrollView.smoothScrollTo(0, fragment.linearWholeWeather.getHeight());    			
					}
				}
				// Remembers this offset so the next tick can tell whether scrolling stopped.
				fragment. reserveIndex = fragment. reserveCount;
			}
		});
		
	}
}
