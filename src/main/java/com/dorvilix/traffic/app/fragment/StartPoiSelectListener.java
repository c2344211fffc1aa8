/*
 * Applies the start point picked in the suggestion dialog. The name goes to the fragment and the
 * start field, and the flag and coordinates go to startflag and startPoint. Unless one-point
 * lookup mode is set, the destination lookup follows through endSearchResult.
 */
package com.dorvilix.traffic.app.fragment;

import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.dorvilix.traffic.app.activity.RouteSearchPoiDialog;
import com.dorvilix.traffic.app.vo.SuggestPoiItem;

class StartPoiSelectListener implements RouteSearchPoiDialog.OnListItemClick {
	private final BlankFragment.GetSuggestPlaceTask task;

	StartPoiSelectListener(BlankFragment.GetSuggestPlaceTask getSuggestPlaceTask) {
		task = getSuggestPlaceTask;
	}

	@Override
    public void onListItemClick(RouteSearchPoiDialog dialog,
            SuggestPoiItem startpoiItem) {
		task.fragment.strStart = startpoiItem.getName();
		task.fragment.etSearchBegin.setText(task.fragment.strStart);
		task.fragment.startflag = startpoiItem.getFlag();
		task.fragment.startPoint = new LatLonPoint(startpoiItem.getLat(),
				startpoiItem.getLon());

		Log.d("startPoint", "startpoiItem.getLat()=" + startpoiItem.getLat()
				+ ";startpoiItem.getLon()=" + startpoiItem.getLon());

		// BeginSearchClickListener and EndSearchClickListener set this flag true, so picks made
		// after those buttons stop here.
		if (!task.fragment.isSearchPlaceOne) {
			task.fragment.endSearchResult();
		}
	}
}
