package com.dorvilix.traffic.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.fragment.FragmentTrafficSeaerch;

import java.util.ArrayList;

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
		mBtnOverflow.setOnClickListener(new TrafficSearchActivity$2(this));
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
			new TrafficSearchActivity$1(this).onClick(mBtnOverflow);
			return;
		}
		showProgressDialog(true);
		ApiClient.getStApiClient().getLineStatRealTime(user.getUserId(), preference.getLastLineId(),
				Integer.valueOf(preference.getDirection()), preference.getLastStationId(), new TrafficSearchActivity$4(this));
	}
}
