/*
 * Applies the destination picked in the suggestion dialog. Its name, flag and coordinates are
 * stored on the fragment, reached through the suggest task, and the name is shown in the
 * destination field. Unless one-point lookup mode is set, the route between the stored start and
 * this end is searched.
 */
package com.dorvilix.traffic.app.fragment;

import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.dorvilix.traffic.app.activity.RouteSearchPoiDialog;
import com.dorvilix.traffic.app.vo.SuggestPoiItem;

class EndPoiSelectListener implements RouteSearchPoiDialog.OnListItemClick {
	private final BlankFragment.GetSuggestPlaceTask task;

	EndPoiSelectListener(BlankFragment.GetSuggestPlaceTask getSuggestPlaceTask) {
		task = getSuggestPlaceTask;
	}

	@Override
    public void onListItemClick(RouteSearchPoiDialog dialog,
            SuggestPoiItem endpoiItem) {
		task.fragment.strEnd = endpoiItem.getName();
		task.fragment.etSearchEnd.setText(task.fragment.strEnd);
		task.fragment.stopflag = endpoiItem.getFlag();
		task.fragment.endPoint = new LatLonPoint(endpoiItem.getLat(),
				endpoiItem.getLon());

		Log.d("endPoint", "endpoiItem.getLat()=" + endpoiItem.getLat()
				+ ";endpoiItem.getLon()=" + endpoiItem.getLon());

		// With isSearchPlaceOne false, the search uses whatever startPoint is stored at this
		// moment.
		if (!task.fragment.isSearchPlaceOne) {
			task.fragment.searchRouteResult(task.fragment.startPoint,
					task.fragment.endPoint);
		}
	}
}
