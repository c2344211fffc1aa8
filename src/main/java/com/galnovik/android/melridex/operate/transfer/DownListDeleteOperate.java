/*
 * Removes entries from a list and deletes their local files. For each given Details with an object
 * path, delete drops it from the inherited list, deletes the file or directory at that path and
 * clears its success flag. It then saves the change through ActionDB.
 */
package com.galnovik.android.melridex.operate.transfer;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.util.FileUtils;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.List;

public class DownListDeleteOperate extends AbstractListOperate {

	public DownListDeleteOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
	}

	@Override
	public void onResponse(int what, Bundle extra, boolean success,
			String message, Object data, MelridexServerException ex) {

	}

	public void delete(List<Details> details) {
		for (Details detail : details) {
			// Entries without an object path are skipped entirely: they are not removed, not
			// saved, and no message is shown.
			if (detail.getObjectPath() != null) {
				this.remove(detail);
				// Any exception while deleting the file is caught and ignored, so the record is
				// still marked and saved.
				try {
					File onlyfile = new File(detail.getObjectPath());
					if (onlyfile.exists()) {
						FileUtils.recursionDelete(onlyfile);
					}
				} catch (Exception e) {
				}
				detail.setSuccess(false);
				ActionDB.updateDetail(cxt, detail, 1);
				// A message box is shown for each entry handled, so deleting three items shows it
				// three times.
				Utils.MessageBox(cxt, "删除成功");
			}
		}
	}
}
