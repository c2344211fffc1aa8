/*
 * Lists the time periods of a wait-list registration so that one can be booked. onCreate takes the
 * RegisterWait from the "wait" extra, shows its date and time, and calls loadNextPage on the list
 * at once. loadPeriods builds the period request from that record. openOrderDetail passes the
 * record and the chosen period on to OrderDetailAcivity.
 */
package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.os.Bundle;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetSchPeriodBean;
import com.nj.childhospital.bean.GetSchPeriodParam;
import com.nj.childhospital.bean.RegisterWait;
import com.nj.childhospital.net.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;
import com.nj.childhospital.widget.PullListVeiwContainer;

import java.math.BigDecimal;

/**
 * 医生排班详情
 */
public class SCHWaitOrderAcivity extends CHBaseActivity {
	/**
	 * Set only from the intent; the date cell, the period request and the order bundle all read
	 * it.
	 */
	RegisterWait waitRegister;
	PullListVeiwContainer pullContainer;
	SchAdapter scheduleAdapter;
	CellLeftRightView dateCell;
	OrderType orderType;

	@Override
	public final void initViews() {
		super.initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_order_waitsch);
		setTitleText("选择排班");
		initBaseViews();
		dateCell = (CellLeftRightView) findViewById(R.id.cell_date);
		waitRegister = getIntent().getParcelableExtra("wait");
		pullContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		scheduleAdapter = new SchAdapter(getBaseContext());
		pullContainer.getListView().setAdapter(scheduleAdapter);
		pullContainer.setPullFromStart();
		pullContainer.setOnRefreshListener(new WaitRefreshListener(this));
		pullContainer.setDivider2();
		pullContainer.getListView().setOnItemClickListener(
				new WaitItemClickListener(this));

		// Date and time are joined by two spaces, the same format as
		// SCHDoctorOrderAcivity.selectSch.
		dateCell.setValue(waitRegister.SCH_DATE + "  " + waitRegister.SCH_TIME);
		// The first load starts as soon as the screen opens, since the schedule is already fixed
		// by the wait record.
		pullContainer.loadNextPage();
	}

	static void openOrderDetail(SCHWaitOrderAcivity acivity, GetSchPeriodBean.Period period) {
		Intent intent = new Intent(acivity.getBaseContext(), OrderDetailAcivity.class);
		intent.putExtra("type", acivity.orderType);
		Bundle bundle = new Bundle();
		bundle.putString("DEPT_NAME", acivity.waitRegister.DEPT_NAME);
		bundle.putString("DEPT_CODE", acivity.waitRegister.DEPT_CODE);
		bundle.putString("DOC_NO", acivity.waitRegister.DOC_NO);
		bundle.putString("DOC_NAME", acivity.waitRegister.DOC_NAME);
		bundle.putString("SCH_DATE", acivity.waitRegister.SCH_DATE);
		bundle.putString("SCH_TIME", acivity.waitRegister.SCH_TIME);
		bundle.putString("SCH_TYPE", acivity.waitRegister.SCH_TYPE);
		// Only this screen puts WAIT_ID in the bundle; the other keys match
		// SCHDoctorOrderAcivity.openOrderDetail.
		bundle.putString("WAIT_ID", acivity.waitRegister.WAIT_ID);
		bundle.putString("PERIOD_START", period.PERIOD_START);
		// Exact decimal sum of GH_FEE and ZL_FEE, e.g. "10" + "2.5" gives "12.5"; a value that is
		// not a decimal string throws NumberFormatException.
		bundle.putString("FEE", new BigDecimal(acivity.waitRegister.GH_FEE)
				.add(new BigDecimal(acivity.waitRegister.ZL_FEE)).toString());
		intent.putExtra("order", bundle);
		acivity.startActivity(intent);
	}

	static void loadPeriods(SCHWaitOrderAcivity acivity) {
		// Without a wait record no request is sent.
		if (acivity.waitRegister != null) {
			GetSchPeriodParam param = GetSchPeriodParam.build(acivity.waitRegister.HOS_ID,
					acivity.waitRegister.DEPT_CODE, acivity.waitRegister.DOC_NO,
					acivity.waitRegister.SCH_DATE, acivity.waitRegister.SCH_TIME);
			HttpRequest request = new HttpRequest.RequestBuilder()
					.param(param).beanClass(GetSchPeriodBean.class)
					.callback(new WaitPeriodCallback(acivity, acivity).hideLoading()).build();
			acivity.sendRequest(request);
		}
	}

}
