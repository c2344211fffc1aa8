/*
 * Posted by RefreshListener, it runs the fragment's requestHomeData on mHandler's thread.
 */
package com.ixlavik.intelligenceportal_demo;

final class RefreshRunnable implements Runnable {
	final RefreshListener owner;
	RefreshRunnable(RefreshListener r){
		owner=r;
	}
	@Override
	public final void run() {
		owner. fragment. requestHomeData();
	}
}
