/*
 * Loads a list of backed-up image entries from the server and passes them to a background task
 * that fills the adapter and posts to the handler. requestBackupImages either sends a
 * FilterRunnable through the application's request queue or, when id is 52 and a response has
 * already arrived, reuses the cached list. onResponse stores the result, reports its size for id
 * 53, and then runs the task. setOperateObject must be called before any response arrives, because
 * execute and onResponse use the adapter and handler fields without a null check.
 */
package com.galnovik.android.melridex.operate.autobackImage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galnovik.android.melridex.adapter.PhotoBackUpImageAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.runnables.FilterRunnable;
import com.galnovik.android.melridex.task.images.BackUpImageShowTask;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.List;

public class BackupImageShowOperate {
	FilterRunnable fRunnable;
	Context cxt;
	Handler mHandler;
	PhotoBackUpImageAdapter adapter;
	List<MelridexAPI.Entry> listsEntries;

	/**
	 * Set only by a successful onResponse; while false, id 52 still goes to the server instead of
	 * using listsEntries.
	 */
	boolean isRequested = false;


	public BackupImageShowOperate(Context cxt) {
		this.cxt = cxt;;
	}

	public void setOperateObject(PhotoBackUpImageAdapter adapter, Handler handler) {
		this.adapter = adapter;
		this.mHandler = handler;
	}



	public void requestBackupImages(Integer id) {
		Bundle data = new Bundle();
		if (!Utils.hasNoNet(cxt)) {
			// Serves from the cache, capped at the first 8 entries, so a list of 3 yields
			// subList(0, 3).
			if (isRequested && id == 52) {
				if (listsEntries.size() >= 8)
					execute(listsEntries.subList(0, 8), 52);
				else
					execute(listsEntries.subList(0, listsEntries.size()), 52);
			} else {
				Integer mlimit = 8;
				// Id 53 sends a limit of 0 and every other id sends 8.
				data.putInt("limit", id == 53
						? 0 : mlimit);
				data.putInt("offset", 0);
				data.putInt("type", 1);
				data.putInt("order", 1);
				data.putInt("mode", 1);
				// The Context must implement OperationListener or this cast throws
				// ClassCastException; later calls reuse the runnable and only replace its data and
				// id.
				if (fRunnable == null)
					fRunnable = new FilterRunnable(data, (OperationListener) cxt);
				else
					fRunnable.setData(data);
				fRunnable.setId(id);
				MelridexContext.application.request(fRunnable);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void onResponse(int id, Bundle params, boolean successed,
			String description, Object result, MelridexServerException sse) {
		if (successed && result != null) {
			isRequested = true;
			// Empties the previous list before the field is pointed at the new result.
			if (listsEntries != null)
				listsEntries.clear();
			listsEntries = (List<MelridexAPI.Entry>) result;
			if(id == 53){
				Integer count = listsEntries.size();
				// Message what 5 carries the entry count as obj.
				Message msgsave = mHandler.obtainMessage(5, count);
				mHandler.sendMessage(msgsave);
			}
			execute(listsEntries, id);
		}
	}
	private void execute(List<MelridexAPI.Entry> paths, Integer id) {
		BackUpImageShowTask task = new BackUpImageShowTask(adapter, cxt, mHandler, id);
		// Copying gives the task its own list, so a later clear() of listsEntries, or of the
		// subList view built from it, cannot change what the task iterates.
		paths = new ArrayList<MelridexAPI.Entry>(paths);
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool lets
		// tasks run in parallel; older releases have no executeOnExecutor.
		if (MelridexContext.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paths);
		else
			task.execute(paths);
	}

}
