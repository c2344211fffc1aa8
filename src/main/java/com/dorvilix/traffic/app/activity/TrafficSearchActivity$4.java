package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.model.LineStatRealInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class TrafficSearchActivity$4 implements Callback<LineStatRealInfo> {
	final TrafficSearchActivity activity;
	TrafficSearchActivity$4(TrafficSearchActivity searchActivity) {
		activity = searchActivity;
	}

	/**
	 * Opens line detail with no position check. The response is used only for getEvaMaxDis, passed
	 * as "dis".
	 */
	public void success(LineStatRealInfo info,
			Response response) {
		activity.closeProgressDialog();
		int maxDistance = info.getEvaMaxDis();
		Intent intent = new Intent(activity, NewLineDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("lineId", BasePreference.getInstance(activity)
				.getLastLineId());
		bundle.putString("direct", BasePreference.getInstance(activity)
				.getDirection());
		bundle.putString("equId", BasePreference.getInstance(activity)
				.getEquId());
		// Only this callback adds the "dis" extra.
		bundle.putInt("dis", maxDistance);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void failure(RetrofitError error) {
		// On failure the dialog is closed and nothing else happens.
		activity.closeProgressDialog();
	}
}
