/*
 * Shows one waiting-list entry, passed as a RegisterWait under "order", with cancel and order
 * buttons. onCreate fills five cells from the entry and shows or hides each button from the IS_ADD
 * and IS_APPT flags. cancelWait sends a cancel request by WAIT_ID for the current user, and
 * CancelWaitResponseWatcher handles the reply.
 */
package com.nj.childhospital.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.ApptWaitCancelParam;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.bean.RegisterWait;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.CellLeftRightView;

public class MyOrderWaitInfoActivity extends CHBaseActivity {

	CellLeftRightView scheduleCell, deptCell, docCell, addCell, expTimeCell;
	RegisterWait order;

	Button cancelButton, orderButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		order = getIntent().getParcelableExtra("order");

		setContentView(R.layout.ch_order_mywaitinfo);
		setHeaderTitle("记录详情");
		initBackButton();

		scheduleCell = (CellLeftRightView) findViewById(R.id.v_cell1);
		deptCell = (CellLeftRightView) findViewById(R.id.v_cell2);
		docCell = (CellLeftRightView) findViewById(R.id.v_cell3);
		addCell = (CellLeftRightView) findViewById(R.id.v_cell4);
		expTimeCell = (CellLeftRightView) findViewById(R.id.v_cell5);

		// Date and time share one cell, separated by a tab. IS_ADD shows as yes ("是") only for
		// "1"; any other value, including null, shows no ("否").
		scheduleCell.setValue(order.SCH_DATE + "\t" + order.SCH_TIME);
		deptCell.setValue(order.DEPT_NAME);
		docCell.setValue(order.DOC_NAME);
		addCell.setValue("1".equals(order.IS_ADD) ? "是" : "否");
		expTimeCell.setValue(order.EXP_TIME);

		cancelButton = (Button) findViewById(R.id.btn_canclefee);
		orderButton = (Button) findViewById(R.id.btn_order);
		// Both checks use "1".equals, so a null flag counts as not set. An IS_ADD of "1" shows the
		// order button, and an IS_APPT of "1" hides the cancel button; any other value does the
		// opposite.
		if ("1".equals(order.IS_ADD)) {
			orderButton.setVisibility(View.VISIBLE);
		} else {
			orderButton.setVisibility(View.GONE);
		}
		if ("1".equals(order.IS_APPT)) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
		}

		cancelButton.setOnClickListener(new WaitCancelClickListener(this));

		orderButton.setOnClickListener(new WaitOrderClickListener(this));

	}

	/**
	 * Does nothing if no order was passed. The entry is identified only by its WAIT_ID together
	 * with the user id.
	 */
	static void cancelWait(MyOrderWaitInfoActivity activity) {
		if (activity.order != null) {
			ApptWaitCancelParam param =
			    ApptWaitCancelParam.build(activity.getBaseContext(),
			        AppDataProvider.getUserId(activity.getBaseContext()), activity.order.WAIT_ID);
			activity.addRequest(new RequestBuilder().setParam(param).setBeanClass(ComonBaseBean.class)
			    .setListener(new CancelWaitResponseWatcher(activity, activity)).build());
		}
	}
}
