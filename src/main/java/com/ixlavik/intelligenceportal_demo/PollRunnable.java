/*
 * Background loop that sends today's step count from store to handlerRefreshUI as a what-0 message
 * every 10 seconds, until refreshThread is null or the thread is interrupted.
 */
package com.ixlavik.intelligenceportal_demo;

import android.os.Message;

final class PollRunnable implements Runnable {
	PollRunnable (NewCityFragment newCityFragment){
		this.fragment=newCityFragment;
	}
	final NewCityFragment fragment;
	@Override
	final public void run() {
		try {
			while (fragment. refreshThread != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = fragment. store.getTodaySteps();
					fragment. handlerRefreshUI.sendMessage(msg);
				Thread.sleep(10000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
