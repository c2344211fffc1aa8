package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.search.ReservationSearchActivity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationHospital;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 预约挂号主页: 推荐专家、选择医院、选择科室和科室号源四页, 记住选中的医院和科室。
 * 带"hospital"时从选科室开始, 带"depart"时直接显示该科室的号源。
 */
public class ReservationSelectActivity extends BaseActivity implements View.OnClickListener {
	private static ReservationSelectActivity instance;

	static final int PAGE_FAMOUS = 0;
	static final int PAGE_HOSPITAL = 1;
	static final int PAGE_DEPART = 2;
	static final int PAGE_CLINIC = 3;

	private ReservationHospital selectedHospital;
	private ReservationDepart selectedDepart;
	private TextView[] tabs;
	private int page = -1;
	private LocationClient locationClient;

	/** 当前的预约主页, 供各页取选中的医院和科室 */
	public static ReservationSelectActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.reservation_select);
		((TextView) findViewById(R.id.text_title)).setText("预约挂号");
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_famous), (TextView) findViewById(R.id.tab_hospital),
				(TextView) findViewById(R.id.tab_depart), (TextView) findViewById(R.id.tab_clinic) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		ReservationDepart depart = (ReservationDepart) getIntent().getSerializableExtra("depart");
		ReservationHospital hospital = (ReservationHospital) getIntent().getSerializableExtra("hospital");
		if (depart != null) {
			selectedHospital = new ReservationHospital();
			selectedHospital.setHosCode(depart.getHosCode());
			selectedHospital.setHosName(depart.getHosName());
			selectedHospital.setHosFlag(depart.getHosFlag());
			selectDepart(depart);
		} else if (hospital != null) {
			selectHospital(hospital);
		} else {
			showPage(PAGE_FAMOUS);
		}
		// 附近的医院和距离要用到当前位置
		if (ReservationUtil.getCurLocation() == null) {
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(location -> {
				ReservationUtil.setCurLocation(new LatLng(location.getLatitude(), location.getLongitude()));
				locationClient.stop();
				if (page == PAGE_HOSPITAL) {
					showPage(PAGE_HOSPITAL);
				}
			});
			locationClient.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public ReservationHospital getSelectedHospital() {
		return selectedHospital;
	}

	public ReservationDepart getSelectedDepart() {
		return selectedDepart;
	}

	public void setSelectedDepart(ReservationDepart selectedDepart) {
		this.selectedDepart = selectedDepart;
	}

	/** 选中医院, 接着选科室 */
	public void selectHospital(ReservationHospital hospital) {
		selectedHospital = hospital;
		selectedDepart = null;
		showPage(PAGE_DEPART);
	}

	/** 选中科室, 接着看号源 */
	public void selectDepart(ReservationDepart depart) {
		selectedDepart = depart;
		showPage(PAGE_CLINIC);
	}

	final void showPage(int page) {
		this.page = page;
		Fragment fragment;
		if (page == PAGE_HOSPITAL) {
			fragment = ReservationHosListFragment.newInstance();
		} else if (page == PAGE_DEPART) {
			fragment = ReservationDepListFragment.newInstance();
		} else if (page == PAGE_CLINIC) {
			fragment = ReservationDepDetailFragment.newInstance();
		} else {
			fragment = ReservationFamousDocFragment.newInstance();
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == page);
		}
		tabs[PAGE_HOSPITAL].setText(selectedHospital == null ? "选择医院" : selectedHospital.getHosName());
		tabs[PAGE_DEPART].setText(selectedDepart == null ? "选择科室" : selectedDepart.getDepName());
		getSupportFragmentManager().beginTransaction().replace(R.id.reservation_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			startActivity(new Intent(this, ReservationSearchActivity.class));
			break;
		case R.id.tab_famous:
			showPage(PAGE_FAMOUS);
			break;
		case R.id.tab_hospital:
			showPage(PAGE_HOSPITAL);
			break;
		case R.id.tab_depart:
			if (selectedHospital == null) {
				Toast.makeText(this, "请先选医院", Toast.LENGTH_SHORT).show();
			} else {
				showPage(PAGE_DEPART);
			}
			break;
		case R.id.tab_clinic:
			if (selectedDepart == null) {
				Toast.makeText(this, "请先选科室", Toast.LENGTH_SHORT).show();
			} else {
				showPage(PAGE_CLINIC);
			}
			break;
		default:
			break;
		}
	}
}
