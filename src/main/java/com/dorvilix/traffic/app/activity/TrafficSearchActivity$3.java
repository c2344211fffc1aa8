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

class TrafficSearchActivity$3 implements Callback<LineStatRealInfo> {
	final TrafficSearchActivity activity;
	TrafficSearchActivity$3(TrafficSearchActivity searchActivity) {
		activity = searchActivity;
	}

	/**
	 * Opens line detail only when this device's bus is among the predictions and within
	 * getEvaMaxDis of the user. Otherwise it returns silently or shows the off-bus toast.
	 */
	public void success(LineStatRealInfo info,
			Response response) {
		activity.closeProgressDialog();
		int maxDistance = info.getEvaMaxDis();
		EvaInfo evaluate = null;
		if ((info == null)
				|| (info.getBusPredicts() == null))
			return;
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
		// An empty stored latitude returns here, before Double.valueOf, which throws on an empty
		// string.
		if ((evaluate == null)
				|| (evaluate.getLocation() == null)
				|| (App.getInstance().getLatitude().equals("")))
			return;
		// The GPSUtil.getDistance result is compared directly with getEvaMaxDis, with no unit
		// conversion.
		if (GPSUtil.getDistance(evaluate.getLocation().getLat(),
				evaluate.getLocation().getLon(),
				Double.valueOf(App.getInstance().getLatitude()),
				Double.valueOf(App.getInstance().getLontitude())) > maxDistance) {
			activity.showCenterToast("已不在公交车上！");
			return;
		}
		Intent intent = new Intent(activity, NewLineDetailActivity.class);
		Bundle bundle = new Bundle();
		// Extras come from stored preferences, not from the response.
		bundle.putString("lineId", BasePreference.getInstance(activity)
				.getLastLineId());
		bundle.putString("direct", BasePreference.getInstance(activity)
				.getDirection());
		bundle.putString("equId", BasePreference.getInstance(activity)
				.getEquId());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void failure(RetrofitError error) {
		// On failure the dialog is closed with no message.
		activity.closeProgressDialog();
	}
}
