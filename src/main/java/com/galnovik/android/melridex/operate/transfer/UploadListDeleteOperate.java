/*
 * Removes upload entries from a list without touching local files. For each Details with an object
 * path, delete drops it from the inherited list, sets its show status to BACKUP_BACKGROUND and
 * saves it through ActionDB.updateBackUpDetails.
 */
package com.galnovik.android.melridex.operate.transfer;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.util.List;

public class UploadListDeleteOperate extends AbstractListOperate {

	public UploadListDeleteOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
	}

	@Override
	public void onResponse(int what, Bundle extra, boolean success,
			String message, Object data, MelridexServerException ex) {
	}

	public void delete(List<Details> details) {
		for (Details detail : details) {
			// Entries whose object path is null stay in the list and are not saved.
			if (detail.getObjectPath() != null) {
				this.remove(detail);
				detail.setShowStatus(MelridexConst.BACKUP_BACKGROUND);
				ActionDB.updateBackUpDetails(cxt, detail);
				Utils.MessageBox(cxt, "删除成功");
			}
		}
	}
}
