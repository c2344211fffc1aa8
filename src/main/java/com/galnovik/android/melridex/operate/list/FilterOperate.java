/*
 * Shows a full-screen popup of file-type filter items over a cloud file list and reloads the list
 * when one is picked. initAllPopup must run first: it builds the popup, marks the all item
 * selected and attaches the shared click listener. show, showAsDropDown and dismiss all assume the
 * popup exists. A click clears the adapter and records the chosen filter and an action code in the
 * host's ListParamsCallback. It then updates the title, starts a load through the shared load-data
 * operate with the host's sort and order, and closes the popup.
 */
package com.galnovik.android.melridex.operate.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.CloudFileActivity;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.components.FilterComponent;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.operate.factory.DialogFactory;
import com.galnovik.android.melridex.runnables.FilterRunnable;
import com.melridex.client.exception.MelridexServerException;

@SuppressLint("UseSparseArrays")
public class FilterOperate extends AbstractListOperate {
	PopupWindow allPopupWindow;
	Handler handler;
	FilterRunnable fRunnable;
	Details currentDetails;

	private PopUpItemOnClickListener listener = new PopUpItemOnClickListener();

	/**
	 * Filter code of the last picked item, taken from FilterComponent; stays 0 until the first
	 * click.
	 */
	private int filter = 0;

	ListParamsCallback listParamsCallback;

	public FilterOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
		// The context must also implement ListParamsCallback, or this cast throws
		// ClassCastException at construction.
		this.listParamsCallback = (ListParamsCallback) cxt;
	}

	public void initAllPopup() {
		allPopupWindow = getPopupWindow(R.layout.lw_popup_cloud_all, false);
		View layout = allPopupWindow.getContentView();
		View quit = layout.findViewById(R.id.lw_btn_quit);
		if (null != quit) {
			quit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					allPopupWindow.dismiss();
				}
			});
		}

		// Eight item views; the loop below gives each one the same listener, which tells them
		// apart by view id.
		View[] list = new View[] { layout.findViewById(R.id.pop_item_all),
				layout.findViewById(R.id.pop_item_application),
				layout.findViewById(R.id.pop_item_archive),
				layout.findViewById(R.id.pop_item_document),
				layout.findViewById(R.id.pop_item_favorite),
				layout.findViewById(R.id.pop_item_image),
				layout.findViewById(R.id.pop_item_music),
				layout.findViewById(R.id.pop_item_video), };

		int allId = R.id.pop_item_all;
		// Starts with the all item highlighted and the title set for its filter, before any click.
		setFilterItemSelected(allId, FilterComponent.getFilterFromId(allId));
		for (int id = 0; id < list.length; id++) {
			list[id].setOnClickListener(listener);
		}
	}

	/**
	 * Builds a popup from the given layout; isWrapContent false makes it fill the parent on both
	 * axes. The transparent background with outside touch enabled lets a tap outside dismiss it.
	 */
	private PopupWindow getPopupWindow(int id, Boolean isWrapContent) {
		PopupWindow mPopWindow = new PopupWindow(getActivity().getParent());
		View v = getActivity().getLayoutInflater().inflate(id, null);
		mPopWindow.setContentView(v);
		mPopWindow
				.setWidth(isWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow
				.setHeight(isWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setAnimationStyle(android.R.style.Animation_Toast);
		mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		return mPopWindow;
	}

	/**
	 * Clears the selection on all eight items and selects only the one whose id equals viewId, so
	 * at most one is highlighted and an unknown id leaves none selected. The title is updated only
	 * when the host is a CloudFileActivity.
	 */
	private void setFilterItemSelected(int viewId, int filter) {
		View layout = allPopupWindow.getContentView();
		int[] ids = { R.id.pop_item_all, R.id.pop_item_application, R.id.pop_item_archive,
				R.id.pop_item_document, R.id.pop_item_favorite, R.id.pop_item_image,
				R.id.pop_item_music, R.id.pop_item_video };
		for (int i = 0; i < ids.length; i++) {
			ViewGroup target = (ViewGroup) layout.findViewById(ids[i]);
			target.setSelected(false);
			if (ids[i] == viewId) {
				target.setSelected(true);
			}
		}

		if (getActivity() instanceof CloudFileActivity) {
			CloudFileActivity activity = CloudFileActivity.class
					.cast(getActivity());
			activity.setCenterTitleByFilter(filter);
		}
	}

	public void showAsDropDown(View show) {
		allPopupWindow.showAsDropDown(show);
	}

	public void show() {
		// Requires the context to be a CloudFileActivity, and centers the popup over its list
		// view.
		CloudFileActivity activity = (CloudFileActivity) this.cxt;
		allPopupWindow.showAtLocation(activity.lv, Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		allPopupWindow.dismiss();
	}

	private void hide() {
		if (allPopupWindow.isShowing()) {
			allPopupWindow.dismiss();
		}
	}

	private class PopUpItemOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_item_all:
			case R.id.pop_item_application:
			case R.id.pop_item_archive:
			case R.id.pop_item_document:
			case R.id.pop_item_favorite:
			case R.id.pop_item_image:
			case R.id.pop_item_music:
			case R.id.pop_item_video:
				// The adapter is emptied before the new load, so items from the old filter are not
				// shown while it runs.
				CloudFileAdapter adapter = (CloudFileAdapter) getAdapter();
				adapter.clear();

				filter = FilterComponent.getFilterFromId(v.getId());
				setFilterItemSelected(v.getId(), filter);
				listParamsCallback.setFilter(filter);
				// The all item sets action 8 and every other item sets action 29; both codes go to
				// the host unchanged.
				if (v.getId() == R.id.pop_item_all) {
					listParamsCallback.setAction(8);
				} else {
					listParamsCallback.setAction(29);
				}

				// Loads the current location from LocalNavigation with the new filter and the
				// host's existing sort and order.
				Details details = LocalNavigation.getInstance().getCurrentDetails();
				DialogFactory
						.getInstance()
						.getLoadDataOperate()
						.setCurrentDetails(details)
						.startLoadData(filter, listParamsCallback.getSort(),
								listParamsCallback.getOrder());

				break;
			}

			// Runs after any click, including ids outside the switch, so the popup closes if it is
			// showing.
			hide();
		}

	}

	/**
	 * Left empty, because this class sends no requests of its own through its operation listener.
	 */
	@Override
	public void onResponse(int id, Bundle _data, boolean isSuccess,
			String message, Object result, MelridexServerException processException) {
	}
}
