package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.fragment.FragmentTrafficSeaerch;
import com.dorvilix.traffic.app.model.EvaInfo;
import com.dorvilix.traffic.app.model.LineStatRealInfo;
import com.dorvilix.traffic.app.util.gps.GPSUtil;
import com.dorvilix.traffic.app.view.HomeMenuPopupWindow;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页的另一版：标题栏右侧弹出菜单（“上车”查询所乘车辆后进入车辆评价，“去哪儿”进入换乘）。
 */
public class TrafficSearchActivity3 extends TemplateActivity implements HomeMenuPopupWindow.HomeMoreEvent {

	@Override
	protected int getId() {
		return R.layout.st_activity_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(FragmentTrafficSeaerch.newInstance(getIntent().getExtras()));
		setFragments(fragments);
	}

	@Override
	protected void addListener() {
		super.addListener();
		mBtnOverflow.setOnClickListener(new MenuClickListener(this));
	}

	@Override
	protected void clickNavigation() {
		finish();
	}

	final void showPopupMenu() {
		new HomeMenuPopupWindow(this, this, 1).showAtLocation(mBtnOverflow, Gravity.TOP | Gravity.RIGHT, 0, 0);
	}

	/** 上车 */
	@Override
	public void onClickScoreEvent() {
		App.UserBean user = App.getInstance().getCurrentUserBean();
		BasePreference preference = BasePreference.getInstance(this);
		if (user == null || TextUtils.isEmpty(user.getUserId()) || user.getUserId().equals("0000")
				|| TextUtils.isEmpty(preference.getLastStationId())) {
			new BoardHintClickListener(this).onClick(mBtnOverflow);
			return;
		}
		showProgressDialog(true);
		ApiClient.getStApiClient().getLineStatRealTime(user.getUserId(),
				preference.getLastLineId(), Integer.valueOf(preference.getDirection()), preference.getLastStationId(),
				new OnBusLineStatCallback(this));
	}

	/** 去哪儿 */
	@Override
	public void onClickChangeLineEvent() {
		startActivity(new Intent(this, SmartTrafficMainActivity.class));
	}

	static class BoardHintClickListener implements View.OnClickListener {
		final TrafficSearchActivity3 activity;
		BoardHintClickListener(TrafficSearchActivity3 searchActivity) {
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

	static class MenuClickListener implements View.OnClickListener {
		final TrafficSearchActivity3 activity;
		MenuClickListener(TrafficSearchActivity3 searchActivity) {
			activity = searchActivity;
		}

		public void onClick(View view) {
			// Every click opens the activity's popup menu.
			activity.showPopupMenu();
		}
	}

	static class OnBusLineStatCallback implements Callback<LineStatRealInfo> {
		final TrafficSearchActivity3 activity;
		OnBusLineStatCallback(TrafficSearchActivity3 searchActivity) {
			activity = searchActivity;
		}

		/**
		 * Here a missing evaluation or location and a failed request both show the off-bus toast. Only
		 * a null response or prediction list returns silently.
		 */
		public void success(LineStatRealInfo info,
				Response response) {
			activity.closeProgressDialog();
			EvaInfo evaluate = null;
			if ((info != null)
					&& (info.getBusPredicts() != null)) {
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
}
