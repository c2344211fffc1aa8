package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.model.EvaInfo;
import com.dorvilix.traffic.app.model.LineInfo;
import com.dorvilix.traffic.app.model.LineStatRealInfo;
import com.dorvilix.traffic.app.util.gps.GPSUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class TrafficSearchActivity3$3 implements Callback<LineStatRealInfo> {
	final TrafficSearchActivity3 activity;
	TrafficSearchActivity3$3(TrafficSearchActivity3 searchActivity) {
		activity = searchActivity;
	}

	/**
	 * Here a missing evaluation or location and a failed request both show the off-bus toast. Only
	 * a null response or prediction list returns silently.
	 */
	public void success(LineStatRealInfo info,
			Response response) {
		activity.closeProgressDialog();
		int maxDistance = info.getEvaMaxDis();
		EvaInfo evaluate = null;
		if ((info != null)
				&& (info.getBusPredicts() != null)) {
			// find the evaluation of the bus this device is on
			for (int index = 0; index < info.getBusPredicts().size(); index++) {
				// Matches on the equipment id stored in BasePreference; the first match wins.
				if (info.getBusPredicts().get(index)
						.getEquId().equals(
								BasePreference.getInstance(activity)
										.getEquId())) {
					evaluate = info
							.getBusPredicts().get(index).getEvaluate();
					break;
				}
			}
			if ((evaluate != null)
					&& (evaluate.getLocation() != null)) {
				// The distance is compared with getEvaMaxDis; beyond it the user is told they are
				// off the bus.
				if (GPSUtil.getDistance(evaluate.getLocation()
						.getLat(), evaluate.getLocation().getLon(),
						Double.valueOf(App.getInstance().getLatitude()),
						Double.valueOf(App.getInstance()
								.getLontitude())) > maxDistance) {
					activity.showCenterToast("已不在公交车上！");
					return;
				}
				Intent intent = new Intent(activity,
						NewLineDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lineId", BasePreference.getInstance(activity)
						.getLastLineId());
				bundle.putString("direct", BasePreference
						.getInstance(activity).getDirection());
				bundle.putString("equId", BasePreference.getInstance(activity)
						.getEquId());
				intent.putExtras(bundle);
				activity.startActivity(intent);
				// Returns so the off-bus toast below is shown only when no usable evaluation was
				// found.
				return;
			}
			activity.showCenterToast("已不在公交车上！");
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.closeProgressDialog();
		// A failed request is reported the same way as being off the bus.
		activity.showCenterToast("已不在公交车上！");
	}
}
