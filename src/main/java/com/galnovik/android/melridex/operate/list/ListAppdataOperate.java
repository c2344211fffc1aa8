/*
 * Requests a folder listing for every given Details at once and routes each result into one page
 * adapter of the host's pager. reqCount tracks outstanding requests: it is set to the list size,
 * decremented per response, and the host's notifyView runs once it reaches zero. The context must
 * implement EntryAppdataCallback, and its adapter must be a NewsPagerAdapter.
 */
package com.galnovik.android.melridex.operate.list;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.adapter.NewsAdapter;
import com.galnovik.android.melridex.adapter.NewsPagerAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.BaseOperate;
import com.galnovik.android.melridex.interf.EntryAppdataCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.runnables.ListFileRunnable;
import com.melridex.client.MelridexAPI;
import com.melridex.client.common.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListAppdataOperate extends AbstractListOperate {
	private NewsPagerAdapter adapter;
	private EntryAppdataCallback appdataCallback;
	private int reqCount = 0;
	private boolean updated = false;

	public ListAppdataOperate(Context cxt, BaseOperate callback) {
		this.cxt = cxt;
		this.appdataCallback = (EntryAppdataCallback) cxt;
		this.adapter = (NewsPagerAdapter) appdataCallback.getAdapter();
	}

	/**
	 * A null list does nothing, and an empty list sends no request, so in both cases notifyView is
	 * never called.
	 */
	public void doListAppdata(List<Details> details) {
		if (null == details) {
			return;
		}

		// Set before sending so the count covers every request; calling again while requests are
		// pending overwrites it.
		reqCount = details.size();
        ListFileRunnable request;
        Bundle bundle;
		for (Iterator<Details> it = details.iterator(); it.hasNext();) {
			bundle = new Bundle();
			bundle.putSerializable("detail", it.next());
			request = new ListFileRunnable(bundle, this.getOperationListener());
			MelridexContext.application.request(request);
		}
	}

	@Override
	public void onResponse(int id, Bundle _data, boolean isSuccess,
			String message, Object result, MelridexServerException processException) {
		onListFileCompleted(isSuccess, _data, result, processException);
	}

	public void onListFileCompleted(boolean isSuccess, Bundle _data,
			Object result, MelridexServerException processException) {
		reqCount--;

		if (isSuccess) {
			if (result == null) {
				if (reqCount <= 0) {
					appdataCallback.notifyView();
				}
				return;
			}
			MelridexAPI.Entry entry = (MelridexAPI.Entry) result;
			@SuppressWarnings("unchecked")
			List<MelridexAPI.Entry> entries = entry.contents;
			List<Details> details = new ArrayList<Details>();
			for (MelridexAPI.Entry entry2 : entries) {
				details.add(new Details(entry2));
			}

			// The page is chosen from the listed folder's name. type2Flag gives a 1-based flag, so
			// a flag of 1 fills page 0.
			int pos = Utils.type2Flag(entry.fileName().trim());
			NewsAdapter adp = adapter.getItem(pos - 1);

			adp.setDatas(details);
			adp.notifyDataSetChanged();
		}
		// Failed responses also count down, so notifyView still runs after the last response.
		if (reqCount <= 0) {
			appdataCallback.notifyView();
		}

	}

}
