/*
 * Department schedule screen. It shows the address and intro of the "dept" extra, requests the
 * department's schedules, and lets the user choose one through the date cell, which reloads the
 * period list. Tapping a period, or the wait button, opens OrderDetailAcivity with a bundle built
 * from dept and the chosen schedule. Static helpers take the activity so that listener and
 * callback classes can drive it. selectedSch is shared state: it is null until onSchSelected, and
 * loadPeriods, openOrderDetail and openWaitOrder all read it.
 */
package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetSchDeptBean;
import com.nj.childhospital.bean.GetSchDeptParam;
import com.nj.childhospital.bean.GetSchPeriodBean;
import com.nj.childhospital.bean.GetSchPeriodParam;
import com.nj.childhospital.bean.HosDept;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;
import com.nj.childhospital.widget.ExpandableTextView;
import com.nj.childhospital.widget.PullListVeiwContainer;

import java.math.BigDecimal;

public class SCHDeptOrderAcivity extends CHBaseActivity {

	OrderType orderType;
	HosDept dept;
	TextView toggleView;
	ExpandableTextView introView;
	TextView addressView;
	CellLeftRightView dateCell;

	PullListVeiwContainer listContainer;
	GetSchDeptBean.Sch selectedSch;

	@Override
	public final void initView() {
		super.initView();

		orderType = (OrderType) getIntent().getSerializableExtra("type");
		dept = (HosDept) getIntent().getParcelableExtra("dept");

		addressView = (TextView) findViewById(R.id.txt_address);
		// Empty address and intro fields fall back to the same placeholder text.
		addressView.setText(TextUtils.isEmpty(dept.DEPT_ADDRESS) ? "暂无"
				: dept.DEPT_ADDRESS);

		toggleView = (TextView) findViewById(R.id.expand_text_toogle);
		introView = (ExpandableTextView) findViewById(R.id.expandingTextView);
		introView.setText(TextUtils.isEmpty(dept.DEPT_INTRO) ? "暂无"
				: dept.DEPT_INTRO);
		// Text longer than 50 characters gets a down arrow and expand/toggle listeners. Shorter
		// text, including the placeholder, gets a static mark and no listener.
		if (introView.getText().toString().length() > 50) {
			toggleView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ch_ic_arrow_down, 0, 0, 0);
			introView.setExpandListener(new ExpandListener(this));
			findViewById(R.id.expand_text_toogle).setOnClickListener(
					new ToggleClickListener(this));
		} else {
			toggleView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ch_mark_label_common, 0, 0, 0);
		}
		dateCell = (CellLeftRightView) findViewById(R.id.cell_date);
		waitButton = (Button) findViewById(R.id.btn_wait);
		waitButton.setOnClickListener(new WaitClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_order_department);

		if (dept != null) {
			setActionBarTitle(dept.DEPT_NAME);
		}
		initCommon();

		if (dept != null) {

			String Inpatient_type = "";
			// OrderDept sends "01", and every other type, including OredeExpert and null, sends
			// "02".
			if (orderType == OrderType.OrderDept) {
				Inpatient_type = "01";
			} else {
				Inpatient_type = "02";
			}

			GetSchDeptParam param = GetSchDeptParam.build(dept.HOS_ID,
					dept.DEPT_CODE, Inpatient_type);

			HttpRequest httpRequest = new HttpRequest.RequestBuilder()
					.setParam(param).setBeanClass(GetSchDeptBean.class)
					.setCallback(new SchDeptCallback(this, this)).build();
			this.execute(httpRequest);
		}

		listContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		adapter = new SchAdapter(getBaseContext());
		listContainer.getListView().setAdapter(adapter);
		listContainer.setPullFromStart();
		listContainer.setLoadListener(new PullRefreshListener(this));
		listContainer.setDivider2();
		// Period taps are handled by SchItemClickListener, separately from the wait button.
		listContainer.getListView().setOnItemClickListener(new SchItemClickListener(this));
	}

	/**
	 * No DOC_NO is put, so the detail screen hides its doctor cell. FEE is GH_FEE plus ZL_FEE in
	 * BigDecimal, which keeps the larger scale: "5.00" and "10" give "15.00".
	 */
	static void openOrderDetail(SCHDeptOrderAcivity activity, GetSchPeriodBean.Period period) {
		Intent intent = new Intent(activity.getBaseContext(), OrderDetailAcivity.class);
		intent.putExtra("type", activity.orderType);
		Bundle bundle = new Bundle();
		bundle.putString("DEPT_NAME", activity.dept.DEPT_NAME);
		bundle.putString("DEPT_CODE", activity.dept.DEPT_CODE);
		bundle.putString("SCH_DATE", activity.selectedSch.SCH_DATE);
		bundle.putString("SCH_TIME", activity.selectedSch.SCH_TIME);
		bundle.putString("SCH_TYPE", activity.selectedSch.SCH_TYPE);
		bundle.putString("PERIOD_START", period.PERIOD_START);
		bundle.putString("FEE", new BigDecimal(activity.selectedSch.GH_FEE)
				.add(new BigDecimal(activity.selectedSch.ZL_FEE)).toString());
		intent.putExtra("order", bundle);
		activity.startActivity(intent);
	}

	/**
	 * Same bundle as openOrderDetail, but with "wait" true and no PERIOD_START. With no WAIT_ID
	 * either, the detail screen uses "0".
	 */
	static void openWaitOrder(SCHDeptOrderAcivity activity) {
		Intent intent = new Intent(activity.getBaseContext(), OrderDetailAcivity.class);
		intent.putExtra("type", activity.orderType);
		intent.putExtra("wait", true);
		Bundle bundle = new Bundle();
		bundle.putString("DEPT_NAME", activity.dept.DEPT_NAME);
		bundle.putString("DEPT_CODE", activity.dept.DEPT_CODE);
		bundle.putString("SCH_DATE", activity.selectedSch.SCH_DATE);
		bundle.putString("SCH_TIME", activity.selectedSch.SCH_TIME);
		bundle.putString("SCH_TYPE", activity.selectedSch.SCH_TYPE);
		bundle.putString("FEE", new BigDecimal(activity.selectedSch.GH_FEE)
				.add(new BigDecimal(activity.selectedSch.ZL_FEE)).toString());
		intent.putExtra("order", bundle);
		activity.startActivity(intent);
	}

	static void bindDateCell(SCHDeptOrderAcivity activity, GetSchDeptBean bean) {
		// The date cell only responds after a schedule response has been passed in here.
		activity.dateCell.setOnClickListener(new DateClickListener(activity, bean));
	}

	static void onSchSelected(SCHDeptOrderAcivity activity, GetSchDeptBean.Sch sch) {
		activity.selectedSch = sch;
		activity.dateCell.setValue(sch.SCH_DATE + "  " + sch.SCH_TIME);
		// Reloads the period list for the new schedule through the container's load listener.
		activity.listContainer.loadNextPage();
		// The wait button shows only when the chosen schedule's CAN_WAIT is exactly "1".
		if ("1".equals(sch.CAN_WAIT)) {
			activity.waitButton.setVisibility(View.VISIBLE);
		} else {
			activity.waitButton.setVisibility(View.GONE);
		}
	}

	static void loadPeriods(SCHDeptOrderAcivity activity) {
		if (activity.dept != null) {
			// Before a schedule is chosen, a pull only ends the refresh and sends no request.
			if (activity.selectedSch == null) {
				// no schedule chosen yet, just end the pending load
				activity.listContainer.onRefreshComplete();
			} else {
				// The third argument is always empty here, and the period is requested by
				// hospital, department, date and time.
				GetSchPeriodParam param = GetSchPeriodParam.build(activity.dept.HOS_ID,
						activity.dept.DEPT_CODE, "", activity.selectedSch.SCH_DATE,
						activity.selectedSch.SCH_TIME);
				HttpRequest httpRequest = new HttpRequest.RequestBuilder()
						.setParam(param).setBeanClass(GetSchPeriodBean.class)
						.setCallback(new SchPeriodCallback(activity, activity).showLoading())
						.build();
				activity.execute(httpRequest);
			}
		}
	}

	SchAdapter adapter;
	/**
	 * Set in initView and toggled by onSchSelected.
	 */
	Button waitButton;
}
