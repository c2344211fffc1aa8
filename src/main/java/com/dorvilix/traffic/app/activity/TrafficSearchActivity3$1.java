package com.dorvilix.traffic.app.activity;

import android.text.TextUtils;
import android.view.View;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;

class TrafficSearchActivity3$1 implements View.OnClickListener {
	final TrafficSearchActivity3 activity;
	TrafficSearchActivity3$1(TrafficSearchActivity3 searchActivity) {
		activity = searchActivity;
	}

	/**
	 * A missing user, an empty id or id "0000" gets the login prompt. A stored last station means
	 * no toast; otherwise the no-history toast is shown.
	 */
	public void onClick(View view) {
		if ((App.getInstance().getCurrentUserBean() == null)
				|| (App.getInstance().getCurrentUserBean().getUserId()
						.equals(""))) {
			activity.showCenterToast("请先登录我的南京");
		} else {
			if ((!TextUtils.isEmpty(App.getInstance().getCurrentUserBean()
					.getUserId()))
					&& (!App.getInstance().getCurrentUserBean().getUserId()
							.equals("0000"))) {
				if (!TextUtils.isEmpty(BasePreference.getInstance(activity)
						.getLastStationId()))
					return;
				activity.showCenterToast("没有历史线路");
			} else {
				activity.showCenterToast("请先登录我的南京");
			}
		}
	}
}
