/*
 * Shows one doctor's schedule and lets the user choose a schedule entry, then either a time period
 * to book or a wait-list booking. onCreate reads the doctor and order type from the intent,
 * requests the doctor's schedules, and wires the views and listeners. The static helpers take the
 * activity as an argument and share its fields. selectSch stores the chosen entry in selectedSch,
 * updates the header and calls the list's loadNextPage; loadPeriods requests the periods for that
 * entry. openOrderDetail and openWaitOrder read both doctor and selectedSch, so an entry must be
 * selected before either runs.
 */
package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetSchDocBean;
import com.nj.childhospital.bean.GetSchDocParam;
import com.nj.childhospital.bean.GetSchPeriodBean;
import com.nj.childhospital.bean.GetSchPeriodParam;
import com.nj.childhospital.bean.HosDoctor;
import com.nj.childhospital.net.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;
import com.nj.childhospital.widget.PullListVeiwContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.math.BigDecimal;

/**
 * 专家排班信息，预约
 */
public class SCHDoctorOrderAcivity extends CHBaseActivity {

	/**
	 * Doctor from the "doc" extra; the request, the header and every static helper read its
	 * fields.
	 */
	HosDoctor doctor;
	OrderType orderType;
	ImageView doctorImage;
	TextView doctorName;
	TextView proTitle;
	TextView doctorInfo;
	CellLeftRightView dateCell;
	PullListVeiwContainer pullContainer;
	SchAdapter scheduleAdapter;
	Button waitButton;
	/**
	 * Entry last passed to selectSch; it stays null until then, and loadPeriods treats null as
	 * nothing to load.
	 */
	GetSchDocBean.Sch selectedSch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_order_doctor_sch);
		orderType = (OrderType) getIntent().getSerializableExtra("type");
		doctor = getIntent().getParcelableExtra("doc");

		setTitleText("专家详情");
		initBaseViews();
		// The schedule request is only sent when a doctor came with the intent.
		if (doctor != null) {
			// The query code depends on the order type: OredeExpert sends "01", and any other
			// value, including a missing extra, sends "02".
			String qt = (orderType == OrderType.OredeExpert) ? "01" : "02";
			GetSchDocParam param = GetSchDocParam.build(doctor.HOS_ID,
					doctor.DEPT_CODE, doctor.DOC_NO, qt);
			HttpRequest request = new HttpRequest.RequestBuilder()
					.param(param).beanClass(GetSchDocBean.class)
					.callback(new DocSchCallback(this, this)).build();
			sendRequest(request);
		}
		doctorImage = (ImageView) findViewById(R.id.image_icon);
		doctorName = (TextView) findViewById(R.id.txt_name);
		proTitle = (TextView) findViewById(R.id.txt_pro);
		doctorInfo = (TextView) findViewById(R.id.txt_info);
		dateCell = (CellLeftRightView) findViewById(R.id.cell_date);
		waitButton = (Button) findViewById(R.id.btn_wait);
		waitButton.setOnClickListener(new WaitClickListener2(this));

		// The same default drawable covers loading, failure and an empty URL; the image is cached
		// in memory and on disk and drawn as a circle with a white border of width 5.
		ImageLoader.getInstance().displayImage(
				doctor.IMAGE_URL,
				doctorImage,
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ch_doctor_white_defalut)
						.showImageOnFail(R.drawable.ch_doctor_white_defalut)
						.showImageForEmptyUri(R.drawable.ch_doctor_white_defalut).cacheInMemory(true)
						.cacheOnDisk(true)
						.displayer(new CircleBitmapDisplayer(Integer.valueOf(Color.WHITE), 5))
						.build());

		doctorName.setText(doctor.DOC_NAME);
		doctorInfo.setOnClickListener(new DoctorInfoClickListener(this));

		pullContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		scheduleAdapter = new SchAdapter(getBaseContext());
		pullContainer.getListView().setAdapter(scheduleAdapter);
		pullContainer.setPullFromStart();
		pullContainer.setOnRefreshListener(new PullRefreshListener2(this));
		pullContainer.setDivider2();
		pullContainer.getListView().setOnItemClickListener(
				new ScheduleItemClickListener(this));

	}

	static void openOrderDetail(SCHDoctorOrderAcivity acivity, GetSchPeriodBean.Period period) {
		Intent intent = new Intent(acivity.getBaseContext(), OrderDetailAcivity.class);
		intent.putExtra("type", acivity.orderType);
		Bundle bundle = new Bundle();
		bundle.putString("DEPT_NAME", acivity.doctor.DEPT_NAME);
		bundle.putString("DEPT_CODE", acivity.doctor.DEPT_CODE);
		bundle.putString("DOC_NO", acivity.doctor.DOC_NO);
		bundle.putString("DOC_NAME", acivity.doctor.DOC_NAME);
		bundle.putString("SCH_DATE", acivity.selectedSch.SCH_DATE);
		bundle.putString("SCH_TIME", acivity.selectedSch.SCH_TIME);
		bundle.putString("SCH_TYPE", acivity.selectedSch.SCH_TYPE);
		bundle.putString("PERIOD_START", period.PERIOD_START);
		// FEE is the exact decimal sum of GH_FEE and ZL_FEE, e.g. "12.50" + "3" gives "15.50";
		// both must parse as decimals or new BigDecimal throws NumberFormatException.
		bundle.putString("FEE", new BigDecimal(acivity.selectedSch.GH_FEE)
				.add(new BigDecimal(acivity.selectedSch.ZL_FEE)).toString());
		intent.putExtra("order", bundle);
		acivity.startActivity(intent);
	}

	static void openWaitOrder(SCHDoctorOrderAcivity acivity) {
		Intent intent = new Intent(acivity.getBaseContext(), OrderDetailAcivity.class);
		intent.putExtra("type", acivity.orderType);
		// Unlike openOrderDetail, this adds the "wait" flag and puts no PERIOD_START, since no
		// period is passed in.
		intent.putExtra("wait", true);
		Bundle bundle = new Bundle();
		bundle.putString("DEPT_NAME", acivity.doctor.DEPT_NAME);
		bundle.putString("DEPT_CODE", acivity.doctor.DEPT_CODE);
		bundle.putString("DOC_NO", acivity.doctor.DOC_NO);
		bundle.putString("DOC_NAME", acivity.doctor.DOC_NAME);
		bundle.putString("SCH_DATE", acivity.selectedSch.SCH_DATE);
		bundle.putString("SCH_TIME", acivity.selectedSch.SCH_TIME);
		bundle.putString("SCH_TYPE", acivity.selectedSch.SCH_TYPE);
		bundle.putString("FEE", new BigDecimal(acivity.selectedSch.GH_FEE)
				.add(new BigDecimal(acivity.selectedSch.ZL_FEE)).toString());
		intent.putExtra("order", bundle);
		acivity.startActivity(intent);
	}

	static void bindDateCell(SCHDoctorOrderAcivity acivity, GetSchDocBean bean) {
		// Each call replaces the earlier listener, so the date cell always works on the latest
		// schedule response.
		acivity.dateCell.setOnClickListener(new SchDateClickListener(acivity, bean));
	}

	static void selectSch(SCHDoctorOrderAcivity acivity, GetSchDocBean.Sch sch) {
		acivity.selectedSch = sch;
		// Date and time are joined by two spaces, e.g. SCH_DATE "2020-01-02" and SCH_TIME "AM"
		// show as "2020-01-02  AM".
		acivity.dateCell.setValue(sch.SCH_DATE + "  " + sch.SCH_TIME);
		acivity.proTitle.setText(sch.PRO_TITLE);
		// Runs after selectedSch is assigned, so any load it starts reads the new entry.
		acivity.pullContainer.loadNextPage();
		// Only a CAN_WAIT of exactly "1" shows the wait button; "0", null or any other value hides
		// it with GONE, which also removes its layout space.
		if ("1".equals(sch.CAN_WAIT)) {
			acivity.waitButton.setVisibility(View.VISIBLE);
		} else {
			acivity.waitButton.setVisibility(View.GONE);
		}
	}

	static void loadPeriods(SCHDoctorOrderAcivity acivity) {
		if (acivity.doctor != null) {
			// With no entry chosen there is nothing to query, so the refresh is finished at once
			// without a request.
			if (acivity.selectedSch == null) {
				acivity.pullContainer.finishRefresh();
			} else {
				// Periods are queried by the doctor's hospital, department and number plus the
				// selected entry's date and time.
				GetSchPeriodParam param = GetSchPeriodParam.build(acivity.doctor.HOS_ID,
						acivity.doctor.DEPT_CODE, acivity.doctor.DOC_NO,
						acivity.selectedSch.SCH_DATE, acivity.selectedSch.SCH_TIME);
				HttpRequest request = new HttpRequest.RequestBuilder()
						.param(param).beanClass(GetSchPeriodBean.class)
						.callback(new PeriodCallback(acivity, acivity).hideLoading()).build();
				acivity.sendRequest(request);
			}
		}
	}

}
