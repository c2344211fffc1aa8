/*
 * Handles the upgrade confirmation button. If an APK for operate.ver already exists on the SD
 * path, it reports the download as finished at once. Otherwise it marks a download as in progress
 * and starts a new DownloadUpGradeTask. In both cases it then dismisses the dialog.
 */
package com.galnovik.android.melridex.operate.setting;

import android.view.View;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.widget.AlterPopupDialog;

import java.io.File;

class UpgradeClickListener implements View.OnClickListener {
	final UpgradeOperate operate;
	private final AlterPopupDialog popupDialog;

	UpgradeClickListener(UpgradeOperate upgradeOperate,
			AlterPopupDialog popupDialog) {
		operate = upgradeOperate;
		this.popupDialog = popupDialog;
	}

	@Override
	public void onClick(View v) {
		// The file name is "android-" plus the version, so version 2.1 gives android-2.1.apk. An
		// existing file with that name is treated as a complete download.
		File downFile = new File(MelridexContext.mSystemInfo.getSdPath(),
				"android-" + operate.ver + ".apk");
		if (downFile.exists()) {
			operate.downUpGradeEnd(true);
		} else {
			operate.downIng = true;
			AsyncTaskInstrumentation.execute(
					operate.new DownloadUpGradeTask(), new Void[0]);
		}
		popupDialog.dismiss();
	}
}
