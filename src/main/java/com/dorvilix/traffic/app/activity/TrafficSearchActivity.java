package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.fragment.FragmentTrafficSeaerch;
import com.dorvilix.traffic.app.model.EvaInfo;
import com.dorvilix.traffic.app.model.LineStatRealInfo;
import com.dorvilix.traffic.app.util.gps.GPSUtil;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 智慧交通首页（门户按类名打开，带 userId、userName、serialNo、token）：附近站点与站点搜索；
 * 标题栏右侧“上车”按最近查看的线路、站点查询车辆并进入车辆评价。
 */
public class TrafficSearchActivity extends TemplateActivity {

	@Override
	protected int getId() {
		return R.layout.st_activity_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		App.getInstance().setCurrentUser(this, extras.getString("userId"), extras.getString("userName"),
				extras.getString("serialNo"));
		super.onCreate(savedInstanceState);
		App.getInstance().addActivity(this);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(FragmentTrafficSeaerch.newInstance(extras));
		setFragments(fragments);
	}

	@Override
	protected void addListener() {
		super.addListener();
		mBtnOverflow.setOnClickListener(new BoardClickListener(this));
	}

	@Override
	protected void clickNavigation() {
		finish();
	}

	@Override
	protected void onDestroy() {
		App.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 上车：需登录且有最近查看的站点，否则提示；查询最近线路在该站的车辆后进入车辆评价。
	 */
	final void commnetStation2() {
		App.UserBean user = App.getInstance().getCurrentUserBean();
		BasePreference preference = BasePreference.getInstance(this);
		if (user == null || TextUtils.isEmpty(user.getUserId()) || user.getUserId().equals("0000")
				|| TextUtils.isEmpty(preference.getLastStationId())) {
			new BoardHintClickListener(this).onClick(mBtnOverflow);
			return;
		}
		showProgressDialog(true);
		ApiClient.getStApiClient().getLineStatRealTime(user.getUserId(), preference.getLastLineId(),
				Integer.valueOf(preference.getDirection()), preference.getLastStationId(), new LineStatCallback(this));
	}

	static class BoardHintClickListener implements View.OnClickListener {
		final TrafficSearchActivity activity;
		BoardHintClickListener(TrafficSearchActivity searchActivity) {
			activity = searchActivity;
		}

		/**
		 * A missing user, an empty id or id "0000" gets the login prompt. A user with a stored last
		 * station gets no toast; otherwise the no-history toast is shown.
		 */
		public void onClick(View view) {
			if ((App.getInstance().getCurrentUserBean() == null)
					|| (App.getInstance().getCurrentUserBean().getUserId().equals(""))) {
				activity.showCenterToast("请先登录我的南京");
			} else {
				if ((!TextUtils.isEmpty(App.getInstance().getCurrentUserBean().getUserId()))
						&& (!App.getInstance().getCurrentUserBean().getUserId().equals("0000"))) {
					if (!TextUtils.isEmpty(BasePreference.getInstance(activity).getLastStationId()))
						return;
					activity.showCenterToast("没有历史线路");
				} else {
					activity.showCenterToast("请先登录我的南京");
				}
			}
		}
	}

	static class BoardClickListener implements View.OnClickListener {
		final TrafficSearchActivity activity;
		BoardClickListener(TrafficSearchActivity searchActivity) {
			activity = searchActivity;
		}

		public void onClick(View view) {
			// Every click delegates to the activity's commnetStation2.
			activity.commnetStation2();
		}
	}

	static class OnBusLineStatCallback implements Callback<LineStatRealInfo> {
		final TrafficSearchActivity activity;
		OnBusLineStatCallback(TrafficSearchActivity searchActivity) {
			activity = searchActivity;
		}

		/**
		 * Opens line detail only when this device's bus is among the predictions and within
		 * getEvaMaxDis of the user. Otherwise it returns silently or shows the off-bus toast.
		 */
		public void success(LineStatRealInfo info,
				Response response) {
			activity.closeProgressDialog();
			EvaInfo evaluate = null;
			if ((info == null)
					|| (info.getBusPredicts() == null))
				return;
			int maxDistance = info.getEvaMaxDis();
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

	static class LineStatCallback implements Callback<LineStatRealInfo> {
		final TrafficSearchActivity activity;
		LineStatCallback(TrafficSearchActivity searchActivity) {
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
}
