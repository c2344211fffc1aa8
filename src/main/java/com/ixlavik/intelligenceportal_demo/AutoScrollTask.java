package com.ixlavik.intelligenceportal_demo;

import java.util.TimerTask;

/**
 * Timer tick. If the scroll offset lies within weatherLayout and hasn't changed since the last
 * tick, it scrolls to the layout's bottom.
 */
final class AutoScrollTask extends TimerTask {
	final NewCityFragment fragment;
	AutoScrollTask(NewCityFragment fragment){this.fragment=fragment;}

	@Override
	public final void run() {
		fragment. reserveCount = fragment. scrollView.getScrollY();
		if (fragment.weatherLayout != null && fragment.reserveCount >= 0 
				&& fragment.reserveCount <= fragment.weatherLayout.getHeight()) {
			if(fragment.weatherLayout.getHeight() != 0 && fragment. reserveCount == fragment. reserveIndex){
				fragment. scrollView.smoothScrollTo(0, fragment.weatherLayout.getHeight());    			
			}
		}
		// Remembers this offset so the next tick can tell whether scrolling stopped.
		fragment. reserveIndex = fragment. reserveCount;
		
	}
}
