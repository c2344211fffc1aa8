/*
 * Counts display frames in windows of at least one second while the app is in the foreground. When
 * a window's count is below the configured sm value, it hands that count to FpsCollector as an
 * FpsSample. The constructor posts this object to the Choreographer once, and each doFrame call
 * reposts it. The postFrameCallback override restarts the chain when the inherited foregrounded
 * flag is set.
 */
package com.blueware.agent.android.background;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import com.blueware.agent.android.harvest.FpsSample;
import com.blueware.agent.android.harvest.FpsCollector;
import com.blueware.agent.android.harvest.HarvestConfigProvider;
import com.blueware.agent.android.logging.AgentLogManager;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ApplicationStateMonitorWithFrame extends ApplicationStateMonitor
		implements Choreographer.FrameCallback {
	/**
	 * Wall-clock milliseconds at which the current counting window began; starts at 0.
	 */
	private long lastFrameTime = 0;
	/**
	 * Frames counted so far in the current window; reset to 0 each time a window closes.
	 */
	private long mFrameNumber = 0;
	
	ApplicationStateMonitorWithFrame(int mPeriod, int mTickInterval,
			TimeUnit mUnit, int maxSamples){
		super(mPeriod, mTickInterval, mUnit, maxSamples);
		Choreographer.getInstance().postFrameCallback(this);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void doFrame(long arg0) {
		// While this flag is clear the callback is not reposted, so counting stops until
		// postFrameCallback posts again.
		if (!foregrounded.get()){
			AgentLogManager.getAgentLog().info("waring : ui hidden ,ignore frame .");
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			if (System.currentTimeMillis() - lastFrameTime >= 1000){
				// Only counts below the threshold are recorded: with a threshold of 50, a window
				// of 42 frames becomes a sample and one of 60 is only logged.
				if (mFrameNumber < HarvestConfigProvider.getHarvestConfiguration().getSm_value()){
					FpsSample mFpsSampler = new FpsSample(System.currentTimeMillis() , mFrameNumber);
					FpsCollector.getInstance().addNewFPSCollectData(mFpsSampler);
				}
				AgentLogManager.getAgentLog().debug("zhenlv " + mFrameNumber + "");
				mFrameNumber = 0;
				lastFrameTime = System.currentTimeMillis();
			} else {
				mFrameNumber++;
			}
			// A Choreographer callback fires once per post, so without this repost counting would
			// stop after a single frame.
			Choreographer.getInstance().postFrameCallback(this);
		} else {
			AgentLogManager.getAgentLog().info("waring : api level " + android.os.Build.VERSION.SDK_INT + " have no ablitity to obtain frame.");
		}
	}

	@Override
	public void postFrameCallback(){
		super.postFrameCallback();
		if (foregrounded.get()){
			Choreographer.getInstance().postFrameCallback(this);
		}
	}
}
