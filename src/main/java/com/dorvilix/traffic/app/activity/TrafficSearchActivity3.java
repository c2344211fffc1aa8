package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.fragment.FragmentTrafficSeaerch;
import com.dorvilix.traffic.app.view.HomeMenuPopupWindow;

import java.util.ArrayList;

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
		mBtnOverflow.setOnClickListener(new TrafficSearchActivity3$2(this));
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
			new TrafficSearchActivity3$1(this).onClick(mBtnOverflow);
			return;
		}
		showProgressDialog(true);
		ApiClient.getStApiClient().getLineStatRealTime(user.getUserId(),
				preference.getLastLineId(), Integer.valueOf(preference.getDirection()), preference.getLastStationId(),
				new TrafficSearchActivity3$3(this));
	}

	/** 去哪儿 */
	@Override
	public void onClickChangeLineEvent() {
		startActivity(new Intent(this, SmartTrafficMainActivity.class));
	}
}
