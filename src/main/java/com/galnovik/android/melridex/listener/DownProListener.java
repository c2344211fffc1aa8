/*
 * Receives download progress callbacks, records the running flag, speed, byte count and percentage
 * on a Details, and broadcasts com.galnovik.android.downloading with the item's path and an action
 * code. On each progress call the Details' status is polled to switch the listener to STOP or
 * WAIT. Otherwise the percentage is computed on top of the bytes already stored when the listener
 * was built.
 */
package com.galnovik.android.melridex.listener;

import android.content.Intent;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.ProgressListener;

public class DownProListener extends ProgressListener {
        
        /**
         * The download being tracked; each callback reads and updates it in place.
         */
        private Details down;
        
        /**
         * Bytes already recorded on the Details at construction, added to both pro and total so a
         * resumed download reports progress over the whole file.
         */
        private long offset;
        
        /**
         * Application from MelridexContext, used for stored byte counts and for sending
         * broadcasts.
         */
        private MyApplication mApplication;
        
        /**
         * A single Intent reused by every broadcast; its action and extras are overwritten on each
         * send.
         */
        private Intent intent;
        
        /**
         * Copied into every broadcast as the action extra.
         */
        private Integer action;
        
        /**
         * proValue is read once here, so later changes to the Details' proValue do not alter
         * offset; the listener starts in RUN.
         */
        public DownProListener(Integer action, Details detail){
                this.down = detail;
                offset = down.getProValue();
                this.setStatus(ProgressListener.ProType.RUN);
                this.mApplication = MelridexContext.application;
                intent = new Intent();
                this.action = action;
        }
        
        /**
         * Marks the download running and reports whether there is a Details to update; both
         * callbacks use it as a guard.
         */
        private boolean initPro(){
                if(down == null){
                        return false;
                }
                down.setRunning(true);
                return true;
        }

        /**
         * Sets the percentage directly, without the non-decreasing check that onProgress uses,
         * then broadcasts; the broadcast carries the Details' own path.
         */
        public void onMessage(int progress, String path) {
			if (initPro()) {
				down.setProgress(progress);
				intent.setAction("com.galnovik.android.downloading");
				intent.putExtra("path", down.getPath());
				intent.putExtra("action", action);
				mApplication.sendBroadcast(intent);
			}
        }

        @Override
        public void onProgress(long speed, long pro, long total) {
                // Percentage over the whole file, e.g. offset 500, pro 250, total 500 gives
                // 750*100/1000 = 75.
                int progress = (int) ((offset + pro) * 100 / (offset + total));
                // Speed divided by 512 and made non-negative, e.g. 2048 becomes 4; this scaled
                // value is what gets stored on the Details.
                long avgrageSpeed = Math.abs(speed/512);
                MLog.d(getClass().getSimpleName(), "## path "
                                + down.getPath() + " speed : " + avgrageSpeed
                                + " down progress "
                                + progress);
                // 7: 等待停止, 6: 等待暂停
                if (down.getStatus() == 7) {
	                MLog.d(getClass().getSimpleName(), "## download stop ");
	                this.setStatus(ProgressListener.ProType.STOP);
                } else if (down.getStatus() == 6) {
                	 MLog.d(getClass().getSimpleName(), "## download wait ");
                     this.setStatus(ProgressListener.ProType.WAIT);
                } else {
                	// Only the RUN case updates the Details and the application. The <= test lets
                	// an unchanged percentage through, so speed and byte count still refresh when
                	// the integer percentage has not moved.
                	this.setStatus(ProgressListener.ProType.RUN);
	                if (initPro() && progress != -1) {
	                        if (down.getProgress() <= progress) {
	                                // The application stores the absolute byte count under the
	                                // Details' msg value, the same figure set on the Details next.
	                                mApplication.setProValue(down.getMsg(), offset + pro);
	                                down.setProSpeed(avgrageSpeed);
	                                down.setProValue(offset + pro);
	                                down.setProgress(progress);
	                                intent.setAction("com.galnovik.android.downloading");
	                                intent.putExtra("path", down.getPath());
	                                intent.putExtra("action", action);
	                                mApplication.sendBroadcast(intent);
	                        }
	                }
                }
        }

}
