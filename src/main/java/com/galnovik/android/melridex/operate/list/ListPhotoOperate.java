/*
 * Loads photo or video listings for a BackupViewActivity and passes them to a background
 * SetDataTask that fills the list. setCurrentDetails, or startListPhoto which sets it, must come
 * before startLoadPhoto and startLoadVideo, because those read the current folder. One
 * PhotoRunnable and one VideoRunnable are created lazily and then reused with fresh bundles.
 * Responses from both go through onListPhotoCompleted, which drops answers for a folder that is no
 * longer current.
 */
package com.galnovik.android.melridex.operate.list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.BackupViewActivity;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.runnables.PhotoRunnable;
import com.galnovik.android.melridex.runnables.VideoRunnable;
import com.galnovik.android.melridex.task.files.SetDataTask;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshSwipeListView;
import com.melridex.client.exception.MelridexServerException;

import java.util.List;
import java.util.concurrent.Executor;

public class ListPhotoOperate extends AbstractListOperate {
	private Handler handler;
	private PhotoRunnable pRunnable;
	private VideoRunnable vRunnable;
	private Details currentDetails;

	/**
	 * False until the first load. The first startLoadPhoto or startLoadVideo skips the wait
	 * indicator and sets this true, so later loads show it.
	 */
	private boolean canShowWait;

	private SetDataTask getDatasetTask() {
		CloudFileAdapter adapter = null;
		Handler handler = null;
		int order = 0;
		int sort = 0;

		// Reads the host's handler, adapter, order and sort only for a BackupViewActivity;
		// otherwise the task gets nulls and zeros.
		if (this.cxt instanceof BackupViewActivity) {
			BackupViewActivity activity = (BackupViewActivity) this.cxt;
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

	/**
	 * Returns this so the call can be chained straight into a load.
	 */
	public ListPhotoOperate setCurrentDetails(Details currentDetails) {
		this.currentDetails = currentDetails;
		return this;
	}

	public ListPhotoOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
	}

	public boolean isCanShowWait() {
		return canShowWait;
	}

	public void setCanShowWait(boolean canShowWait) {
		this.canShowWait = canShowWait;
	}

	// the limit argument is ignored; a fixed page size is requested
	public void startLoadPhoto(int limit, int order, int offset, int type,
			boolean isSync) {
		// This cast needs the context to be a BackupViewActivity whenever the wait indicator is
		// shown.
		if (isCanShowWait()) {
			((BackupViewActivity) this.cxt).showWait();
		} else {
			canShowWait = true;
		}

		Details tempDetails = getCurrentDetails();

		Bundle bundle = new Bundle();
		// The type argument is sent under mode and isSync under includeDeleted; offset and order
		// pass through unchanged.
		bundle.putSerializable("detail", tempDetails);
		bundle.putInt("limit", 10000);
		bundle.putInt("offset", offset);
		bundle.putInt("order", order);
		bundle.putInt("mode", type);
		bundle.putBoolean("includeDeleted", isSync);
		if (null == pRunnable) {
			pRunnable = new PhotoRunnable(bundle, getOperationListener());
		} else {
			pRunnable.setData(bundle);
		}
		this.getmApplication().request(pRunnable);
	}

	/**
	 * Sends only the folder, with no limit, offset, order or mode keys, through the same runnable
	 * the photo loads use.
	 */
	public void startListPhoto(Details details) {
		setCurrentDetails(details);
		Bundle bundle = new Bundle();
		bundle.putSerializable("detail", getCurrentDetails());

		if (null == pRunnable) {
			pRunnable = new PhotoRunnable(bundle, getOperationListener());
		} else {
			pRunnable.setData(bundle);
		}
		MelridexContext.application.request(pRunnable);
	}

	// the limit argument is ignored; a fixed page size is requested
	public void startLoadVideo(int limit, int order, int offset, int type,
			boolean isSync) {
		if (isCanShowWait()) {
			((BackupViewActivity) this.cxt).showWait();
		} else {
			canShowWait = true;
		}

		Details tempDetails = getCurrentDetails();

		Bundle bundle = new Bundle();
		bundle.putSerializable("detail", tempDetails);
		bundle.putInt("limit", 10000);
		bundle.putInt("offset", offset);
		bundle.putInt("order", order);
		bundle.putInt("mode", type);
		bundle.putBoolean("includeDeleted", isSync);
		if (null == vRunnable) {
			vRunnable = new VideoRunnable(bundle, getOperationListener());
		} else {
			vRunnable.setData(bundle);
		}
		this.getmApplication().request(vRunnable);
	}

	@Override
	public void onResponse(int id, Bundle _data, boolean isSuccess,
			String message, Object result, MelridexServerException processException) {
		onListPhotoCompleted(isSuccess, _data, result, processException);

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void onListPhotoCompleted(boolean isSuccess, Bundle _data,
			Object result, MelridexServerException processException) {
		if (isSuccess) {
			// A successful empty result calls notifyView and starts no task.
			if (result == null) {
				notifyView();
				return;
			}
			// A result that is not a List leaves entries null, and the task still runs with null.
			List entries = null;
			if (result instanceof List) {
				entries = (List) result;
			}

			Details details = (Details) _data.getSerializable("detail");
			int detailId = details.getID();
			// Compares the folder sent with the request against the current one. A request for
			// folder 3 answered after a switch to folder 4 only ends the pull-to-refresh on the
			// list view.
			if (getCurrentDetails().getID() != detailId) {
				((PullToRefreshSwipeListView) getActivity().findViewById(
						R.id.lv)).onRefreshComplete();
				return;
			}

			SetDataTask datasetTask = getDatasetTask();
			Object[] params = { entries, detailId };
			// Honeycomb and later use the shared thread pool; the instrumentation wrapper handles
			// any task that is an AsyncTask.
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
		} else {
			notifyView();
		}
	}

}
