/*
 * Receives upload progress callbacks and keeps a Details, the shared BackupRealtime counters and
 * the application's stored values in step. onProgress first folds each call into the auto-backup
 * byte counter and status. It then picks STOP, WAIT or RUN from a global stop flag and the
 * Details' status. Only RUN updates the percentage and speed, can post a notification, and
 * broadcasts. onResume and onMessage broadcast directly without these checks.
 */
package com.galnovik.android.melridex.listener;

import android.content.Context;
import android.content.Intent;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.upload.RunningList;
import com.galnovik.android.melridex.task.images.BackupRealtime;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.NotificationUtils;
import com.galnovik.android.melridex.util.StringUtils;
import com.melridex.client.ProgressListener;

import java.util.LinkedHashMap;

/**
 * Tracks an upload's progress, stores it on the Details and broadcasts
 * com.galnovik.android.uploading. It can optionally post a notification.
 */
public class UpProListener extends ProgressListener {

        /**
         * The upload being tracked; all callbacks change it, and it is also sent whole as the
         * detail extra.
         */
        private Details upload;

        private Context cxt;

        /**
         * Application from MelridexContext, used for stored progress values and for sending
         * broadcasts.
         */
        private MyApplication mApplication;
        
        /**
         * Off by default; onProgress posts the upload notification only after setNotify(true).
         */
        private boolean isNotify = false;

        public UpProListener(Context cxt, Details detail) {
                this.cxt = cxt;
                this.upload = detail;
                this.mApplication = MelridexContext.application;
                this.setStatus(ProgressListener.ProType.RUN);
        }

        private boolean initPro() {
                if (upload == null) {
                        return false;
                }
                upload.setRunning(true);
                return true;
        }
        
        /**
         * Writes a byte count to the Details without broadcasting.
         */
        public void setProValue (long value) {
        	  upload.setProValue(value);
        }
        
        /**
         * Restores a byte count after a resume, stores path2 in the application under the Details'
         * msg, and broadcasts. It leaves the percentage and the running flag unchanged.
         */
        public void onResume(long value, String path2) {
        	    upload.setProValue(value);
        	    mApplication.setProValue(upload.getMsg(), path2);
                Intent intent = new Intent("com.galnovik.android.uploading");
                intent.putExtra("path", upload.getPath());
                intent.putExtra("detail", upload);
                mApplication.sendBroadcast(intent);
        }

        /**
         * Raises the stored percentage only when the new one is higher, but broadcasts on every
         * call, so receivers get the current Details even when nothing changed.
         */
        public void onMessage(int progress, String path) {
			if (initPro()) {
			        if (upload.getProgress() < progress){
			             upload.setProgress(progress);
	                }            
	                Intent intent = new Intent("com.galnovik.android.uploading");
	                intent.putExtra("path", upload.getPath());
	                intent.putExtra("detail", upload);
	                mApplication.sendBroadcast(intent);
			}
        }

        @Override
        public void onProgress(long speed, long pro, long total) {
        	
        		// A zero size would make the percentage division below throw, so the call is
        		// dropped before any counter or status is touched.
        		if(upload.getSize() == 0){
        			return ;
        		}

                // Items whose icon is not btn_avi add to the image backup byte count while either
                // image auto-backup flag is on. sendSize is set to lastSendSize plus this call's
                // pro rather than incremented, so with lastSendSize 1000, pro values 300 then 500
                // give 1300 then 1500, not 1800.
                if(!"btn_avi".equals(upload.getIcon()) && (BackupRealtime.getInstance().isAutoBackupImage() || 
                		BackupRealtime.getInstance().isAutoBackupImageOnlyWify())){
                	BackupRealtime.getInstance().setSendSize(BackupRealtime.getInstance().getLastSendSize()+pro);
                }
                
                if ((BackupRealtime.getInstance().isAutoBackupImage() || BackupRealtime.getInstance().isAutoBackupVideo())
                		&& upload.getStatus() != 7){
                	// With auto-backup on, this overwrites any earlier status except 7. It
                	// becomes 6 while paused and -6 otherwise.
                	int status = BackupRealtime.getInstance().getAutoUploadPause() ? 6 : -6;
                	upload.setStatus(status);
                }
                // Unlike the download listener there is no base offset: the percentage is proValue
                // over the Details' size, e.g. pro 500 of size 2000 gives 25.
                upload.setProValue(pro);
                int progress = (int) (upload.getProValue() * 100 / upload.getSize());
                // Speed divided by 512 and made non-negative, e.g. 2048 becomes 4.
                long avgrageSpeed = Math.abs(speed / 512);
                MLog.d(getClass().getSimpleName(), "## speed : "
                                + avgrageSpeed + " pro : " + pro
                                + " total : " + total
                                + " == upload path " + upload.getPath()
                                + " progress " + progress);
                // The global stop flag is checked before any status and also clears the running
                // flag, which the status-7 branch leaves set.
                if (MelridexContext.uploadStop) {
	                upload.setRunning(false);
	                this.setStatus(ProgressListener.ProType.STOP);
                } else if (upload.getStatus() == 7) {
	                MLog.d(getClass().getSimpleName(), "## upload stop ");
	                this.setStatus(ProgressListener.ProType.STOP);
                } else if (upload.getStatus() == 6) {
                	 MLog.d(getClass().getSimpleName(), "## upload wait ");
                     this.setStatus(ProgressListener.ProType.WAIT);
                } else {
                	// Only in RUN are the percentage, speed and broadcast refreshed, and only when
                	// the percentage strictly rises.
                	this.setStatus(ProgressListener.ProType.RUN);
	                if (initPro() && progress != -1) {
	                      if (upload.getProgress() < progress) {
	                		  // Only uploads no larger than the system block size record the byte
	                		  // count in the application, under the Details' msg.
	                		  if (upload.getSize() <= MelridexContext.mSystemInfo.getBlockSize()) {
	                		  	mApplication.setProValue(upload.getMsg(), pro);
	                		  }
	                          if (progress > 95) {
	                        	  //进度最多显示到95
	                                progress = 95;
	                          }
	                          // The cap comes after the rise check, so once 95 is stored, a later
	                          // 97 still passes the check, is capped to 95 again and broadcasts
	                          // again.
	                          upload.setProgress(progress);
	                          
	                          upload.setProSpeed(avgrageSpeed);
	                          // A notification is posted only after setNotify(true); it uses the
	                          // Details' progress just stored.
	                          if (isNotify()) {
	                        	 notifyUploadIng(upload);
	                          }
	                          Intent intent = new Intent("com.galnovik.android.uploading");
	                          intent.putExtra("path", upload.getPath());
	                          intent.putExtra("detail", upload);
	                          // imgPro is sendSize*100/size in long arithmetic, widened to double
	                          // afterwards, so 1300 of 5200 gives 25.0 and fractions are dropped;
	                          // a non-positive size leaves 0.0.
	                          long size = BackupRealtime.getInstance().getImageSize();
	                          double imgPro = 0.0;
	                          if(0 < size){
	                          		imgPro = BackupRealtime.getInstance().getSendSize()*100 / size;
	                          }
	                          intent.putExtra("imgPro", imgPro);
	                          mApplication.sendBroadcast(intent);
	                      }
	                }
                }
        }

        /**
         * Builds a "sent/total" text from the Details' size and stored percentage. onProgress caps
         * that percentage at 95, so via that path the sent figure stays at or below 95% of the
         * size. The remaining count is the current size of RunningList's multi-upload map.
         */
        public void notifyUploadIng (Details details) {
    		LinkedHashMap<String, Details> list = RunningList.getInstance().getMultiUploadList();
    		String totalSize = StringUtils.getSize(details.getSize(), 2, 2);
    		String ingSize = StringUtils.getSize(details.getSize() * details.getProgress() / 100, 2, 2);
	    	
    		String prompt = ingSize + "/" + totalSize;
			NotificationUtils.notifyUpload(MelridexContext.cxt, R.drawable.app_icon, 
					"正在上传文件",
					"正在上传文件，剩余" + list.size() + "个文件", 
					prompt);
        }
        
        /**
		 * @return the isNotify
		 */
		public boolean isNotify() {
			return isNotify;
		}

		/**
		 * @param isNotify the isNotify to set
		 */
		public void setNotify(boolean isNotify) {
			this.isNotify = isNotify;
		}
}
