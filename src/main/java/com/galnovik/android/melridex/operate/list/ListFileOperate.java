/*
 * Lists a cloud folder for a CloudFileActivity and hands the entries to a background SetDataTask
 * that fills the list. startListFile records the folder as current and sends a request, reusing
 * one ListFileRunnable after the first call. onResponse checks that the answer belongs to the
 * folder that is still current; stale answers only end the pull-to-refresh. On failure it only
 * calls notifyView.
 */
package com.galnovik.android.melridex.operate.list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.CloudFileActivity;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.runnables.ListFileRunnable;
import com.galnovik.android.melridex.task.files.SetDataTask;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshSwipeListView;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.util.List;
import java.util.concurrent.Executor;

public class ListFileOperate extends AbstractListOperate {
	Handler handler;
	ListFileRunnable lRunnable;
	Details currentDetails;

	public ListFileOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;

	}

	public void startListFile(Details details) {
		setCurrentDetails(details);

		Bundle bundle = new Bundle();
		bundle.putSerializable("detail", getCurrentDetails());
		// Reuses the runnable and swaps in the new bundle, so each request carries the folder
		// passed to this call.
		if (null == lRunnable) {
			lRunnable = new ListFileRunnable(bundle, getOperationListener());
		} else {
			lRunnable.setData(bundle);
		}

		MelridexContext.application.request(lRunnable);
	}

	@Override
	public void onResponse(int id, Bundle _data, boolean isSuccess,
			String message, Object result, MelridexServerException processException) {
		onListFileCompleted(isSuccess, _data, result, processException);
	}

	public void onListFileCompleted(boolean isSuccess, Bundle _data,
			Object result, MelridexServerException processException) {
		if (!isSuccess) {
			notifyView();
		} else {
			if (result == null) {
				// A successful but empty result returns without calling notifyView, unlike a
				// failure.
				return;
			}

			MelridexAPI.Entry entry = (MelridexAPI.Entry) result;
			@SuppressWarnings("unchecked")
			List<MelridexAPI.Entry> entries = entry.contents;

			// The folder is read from the request bundle, not from the current field. An answer
			// for folder 5 that arrives after the user moved to folder 7 is therefore discarded.
			Details details = (Details) _data.getSerializable("detail");
			int detailId = details.getID();
			if (getCurrentDetails().getID() != detailId) {
				((PullToRefreshSwipeListView) getActivity().findViewById(
						R.id.lv)).onRefreshComplete();
				return;
			}

			SetDataTask datasetTask = getDatasetTask();
			Object[] params = { entries, detailId };
			// From Honeycomb on, the task runs on the shared thread pool rather than the default
			// serial executor. The instrumentation wrapper is used whenever the task is an
			// AsyncTask.
			if (MelridexContext.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
				if (!(datasetTask instanceof AsyncTask)) {
					datasetTask.executeOnExecutor(executor, params);
				} else {
					AsyncTaskInstrumentation.executeOnExecutor(
							(AsyncTask) datasetTask, executor, params);
				}
			} else {
				if (!(datasetTask instanceof AsyncTask)) {
					datasetTask.execute(params);
				} else {
					AsyncTaskInstrumentation.execute((AsyncTask) datasetTask,
							params);
				}
			}
		}

	}

	/**
	 * Takes handler, adapter, order and sort from the host only if it is a CloudFileActivity;
	 * otherwise the task gets nulls and zeros.
	 */
	private SetDataTask getDatasetTask() {
		CloudFileAdapter adapter = null;
		Handler handler = null;
		int order = 0;
		int sort = 0;

		if (this.cxt instanceof CloudFileActivity) {
			CloudFileActivity activity = (CloudFileActivity) this.cxt;
			handler = activity.getmHandler();
			adapter = activity.getAdapter();
			order = activity.getOrder();
			sort = activity.getSort();
		}
		return new SetDataTask(handler, adapter, order, sort);
	}

	public Details getCurrentDetails() {
		return currentDetails;
	}

	public void setCurrentDetails(Details currentDetails) {
		this.currentDetails = currentDetails;
	}

}
