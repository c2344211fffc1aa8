/*
 * Tracks one document handed to an external office editor and queues it for upload when the editor
 * reports closing it with changes. setWpsDetail must supply the detail first, because both
 * receivers ignore broadcasts while wpsDetail is null. registerReceiver runs at most once until
 * unRegisterReceiver resets its flag. It registers the save and close receivers only if the editor
 * package is found. The save receiver only marks the tracked detail as edited. The close receiver
 * then uses the closed path, that edited flag and the hash signature to decide whether to put the
 * detail in RunningList's multi-upload map and start the shared upload operate.
 */
package com.galnovik.android.melridex.operate.listopen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.operate.factory.DialogFactory;
import com.galnovik.android.melridex.operate.upload.RunningList;
import com.galnovik.android.melridex.util.CallOtherOpeanFile;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;

public class WpsOpenOfficeOperate extends AbstractListOperate {
	Details currentDetails;
	ListParamsCallback listParamsCallback;
	Handler handler;
    /**
     * Set before the package lookup, so a later call does nothing even if no package was found;
     * only unRegisterReceiver clears it.
     */
    private boolean hasRegister = false;
	private class MSaveWpsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			// Both receivers need a tracked detail and extras; otherwise the broadcast is dropped.
			if (wpsDetail != null && extras != null) {
				String packageName = extras.getString("ThirdPackage");
				// A non-empty ThirdPackage extra is required, though its value is only logged.
				if (packageName != null && packageName.length() > 0) {
					MLog.d(this.getClass().getSimpleName(), " ##### package: " + packageName);
					
					String path = extras.getString("SavePath");
					String OpenFile = extras.getString("OpenFile");
					if ((path != null && path.length() > 0) && (OpenFile != null && OpenFile.length() > 0)) {
						MLog.d(this.getClass().getSimpleName(), " ##### save path: " + path);
						MLog.d(this.getClass().getSimpleName(), " ##### OpenFile: " + OpenFile + " was saved.");
						// Matching is exact string equality with getObjectPath; a save of any
						// other file leaves the flag untouched.
						if (OpenFile.equals(wpsDetail.getObjectPath())) {
							wpsDetail.setEditWps(true);
						}
					}
				}
			}
		}
	}
	
	private class MCloseWpsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (wpsDetail != null && extras != null) {
				String packageName = extras.getString("ThirdPackage");
				
				if (packageName != null && packageName.length() > 0) {
					MLog.d(getClass().getSimpleName(), " ##### package: " + packageName);
					String closeFile = extras.getString("CloseFile");
					if (closeFile != null && closeFile.length() > 0) {
						MLog.d(getClass().getSimpleName(), " ##### file: " + closeFile + " was closed.");
						float viewProgress = extras.getFloat("ViewProgress");
						MLog.d(getClass().getSimpleName(), " ##### ViewProgress: " + viewProgress + " %.");
						float viewScale = extras.getFloat("ViewScale");
						MLog.d(getClass().getSimpleName(), " ##### ViewScale: " + viewScale + " %.");
						// The progress, scale and scroll extras are only logged and play no part
						// in the upload decision.
						float viewScrollX = extras.getInt("ViewScrollX");
						MLog.d(getClass().getSimpleName(), " ##### ViewScrollX: " + viewScrollX);
						float viewScrollY = extras.getInt("ViewScrollY");
						MLog.d(getClass().getSimpleName(), " ##### ViewScrollY: " + viewScrollY);
                        File currentFile;
                        // Closing a different file drops the tracked detail, so later broadcasts
                        // are ignored until setWpsDetail is called again.
                        if(!closeFile.equals(wpsDetail.getObjectPath())) {
                            wpsDetail = null;
                            MLog.d(getClass().getSimpleName(), " ##### file not this file: " + closeFile + "  ");
                        } else if(!wpsDetail.isEditWps() && wpsDetail.getHash().
                                equals(Utils.getSignature(closeFile))) {
                            MLog.d(getClass().getSimpleName(), " ##### file: " + closeFile + "  not changes or save");
                        } else {
                            // Size is re-read from the file on disk so the queued detail reflects
                            // the edited content; the edited flag is cleared so the next upload
                            // again needs a save or a changed signature.
                            currentFile = new File(wpsDetail.getObjectPath());
                            wpsDetail.setSize(currentFile.length());
                            wpsDetail.setEditWps(false);
                            onSubmitListenerWps(wpsDetail);
                        }
					}
				}
			}
		}
	}

	/**
	 * Each instance creates its receivers once and reuses them across register and unregister
	 * cycles.
	 */
	protected BroadcastReceiver mCloseReceiver = new MCloseWpsReceiver();
	protected BroadcastReceiver mSaveReceiver = new MSaveWpsReceiver();
	private String wpsPackage;
	private Details wpsDetail;

	public void registerReceiver () {
        if(!hasRegister) {
            hasRegister = true;
            wpsPackage = new CallOtherOpeanFile().getWpsPackage(cxt);
            // With no editor package, nothing is registered, yet hasRegister stays true.
            if (wpsPackage != null) {
                IntentFilter filterClose = new IntentFilter("cn.wps.moffice.file.close");
                cxt.registerReceiver(mCloseReceiver, filterClose);
                IntentFilter filterSave = new IntentFilter("cn.wps.moffice.file.save");
                cxt.registerReceiver(mSaveReceiver, filterSave);
            }
        }
	}
	
	/**
	 * The flag is cleared first so registerReceiver can run again; unregistering is tried only
	 * when a package was found, and any exception it throws is swallowed.
	 */
	public void unRegisterReceiver () {
		hasRegister = false;
		if (wpsPackage != null) {
			//unregister:
			try {
				cxt.unregisterReceiver(mCloseReceiver);
				cxt.unregisterReceiver(mSaveReceiver);
			} catch (Exception e) {
			}
		}
	}

	public WpsOpenOfficeOperate(Context cxt) {
		super();
		this.cxt = cxt;
	}

    /**
     * The detail is keyed by getPath in the multi-upload map, so a second close of the same path
     * replaces the earlier pending entry before the upload operate is started.
     */
    public void onSubmitListenerWps (Details details) {
        Details currentDetailsByNavigation = LocalNavigation.getInstance().getCurrentDetails();
        int parentID = currentDetailsByNavigation.getID();
        details.getParentID();
        RunningList.getInstance().getMultiUploadList().put(details.getPath(), details);
        DialogFactory.getInstance().getUploadFileOperate().startFileUpload();
    }

	public Details getWpsDetail() {
		return wpsDetail;
	}

	public void setWpsDetail(Details wpsDetail) {
		this.wpsDetail = wpsDetail;
	}

	@Override
	public void onResponse(int what, Bundle data, boolean isSuccess, String message, Object obj,
                           MelridexServerException exception) {

	}

}
