/*
 * Shows the details of one registration record and offers to cancel it, refund it or pay for it.
 * onCreate takes the MyRegister passed under "order" and copies its fields into labelled cells. It
 * hides the doctor cell when no doctor name is set and picks the buttons from APPT_TYPE. The info
 * cell, the cancel button and the pay button each get a listener from this package. cancelOrder
 * builds a cancel or refund request from the same order and passes the reply to
 * CancelOrderResponseWatcher.
 */
package com.nj.childhospital.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.bean.MyRegister;
import com.nj.childhospital.bean.RegisterPayCancelParam;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.CellLeftRightView;

public class MyOrderInfoActivity extends CHBaseActivity {

	/**
	 * Bound to v_cell1 through v_cell9 in order, showing APPT_TIME, OPT_SN, PAT_NAME, YLCARD_NO,
	 * DEPT_NAME, JZ_TIME, APPT_PAY, the text from getAppType and APPT_ORDER.
	 */
	CellLeftRightView apptTimeCell, optSnCell, patNameCell, ylCardCell, deptCell, jzTimeCell,
	    payAmountCell, apptTypeCell, apptOrderCell;
	CellLeftRightView infoCell;
	CellLeftRightView docCell;
	Button cancelFeeButton, payButton;

	MyRegister order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order = getIntent().getParcelableExtra("order");
		setContentView(R.layout.ch_order_myinfo);

		setHeaderTitle("记录详情");
		initBackButton();

		infoCell = (CellLeftRightView) findViewById(R.id.cell_info);
		infoCell.setOnClickListener(new InfoCellClickListener(this));

		apptTimeCell = (CellLeftRightView) findViewById(R.id.v_cell1);
		optSnCell = (CellLeftRightView) findViewById(R.id.v_cell2);
		patNameCell = (CellLeftRightView) findViewById(R.id.v_cell3);

		ylCardCell = (CellLeftRightView) findViewById(R.id.v_cell4);
		deptCell = (CellLeftRightView) findViewById(R.id.v_cell5);
		jzTimeCell = (CellLeftRightView) findViewById(R.id.v_cell6);

		payAmountCell = (CellLeftRightView) findViewById(R.id.v_cell7);

		apptTypeCell = (CellLeftRightView) findViewById(R.id.v_cell8);
		apptOrderCell = (CellLeftRightView) findViewById(R.id.v_cell9);

		apptTimeCell.setValue(order.APPT_TIME);
		optSnCell.setValue(order.OPT_SN);
		patNameCell.setValue(order.PAT_NAME);

		ylCardCell.setValue(order.YLCARD_NO);
		deptCell.setValue(order.DEPT_NAME);
		jzTimeCell.setValue(order.JZ_TIME);

		payAmountCell.setValue(order.APPT_PAY);

		apptTypeCell.setValue(order.getAppType());
		apptOrderCell.setValue(order.APPT_ORDER);

		docCell = (CellLeftRightView) findViewById(R.id.v_cell_doc);
		// TextUtils.isEmpty treats both null and "" as empty, so the row is removed from the
		// layout instead of showing a blank value.
		if (TextUtils.isEmpty(order.DOC_NAME)) {
			docCell.setVisibility(View.GONE);
		} else {
			docCell.setVisibility(View.VISIBLE);
			docCell.setValue(order.DOC_NAME);
		}

		cancelFeeButton = (Button) findViewById(R.id.btn_canclefee);
		payButton = (Button) findViewById(R.id.btn_pay);

		// An APPT_TYPE of "1" shows the button as a refund request with no pay button. A value of
		// "0" shows it as an appointment cancel, together with the pay button. Any other value
		// leaves both buttons at their layout visibility, though their listeners are still
		// attached below.
		if ("1".equals(order.APPT_TYPE)) {
			cancelFeeButton.setVisibility(View.VISIBLE);
			cancelFeeButton.setText("申请退费");
		} else if ("0".equals(order.APPT_TYPE)) {
			cancelFeeButton.setVisibility(View.VISIBLE);
			cancelFeeButton.setText("取消预约");
			payButton.setVisibility(View.VISIBLE);
		}

		cancelFeeButton.setOnClickListener(new CancelFeeClickListener(this));

		payButton.setOnClickListener(new PayClickListener(this));

	}

	/**
	 * A null order sends nothing. Otherwise the request always carries the user id, HOS_ID,
	 * APPT_SN and HOS_SN, and the branch below only decides whether APPT_PAY is added.
	 */
	static void cancelOrder(MyOrderInfoActivity activity) {
		if (activity.order != null) {
			// a paid order ("1") is refunded with its amount, otherwise the appointment is cancelled
			RegisterPayCancelParam param = "1".equals(activity.order.APPT_TYPE)
			    ? RegisterPayCancelParam.build(activity.getBaseContext(),
			        AppDataProvider.getUserId(activity.getBaseContext()), activity.order.HOS_ID,
			        activity.order.APPT_SN, activity.order.HOS_SN, activity.order.APPT_PAY)
			    : RegisterPayCancelParam.build(activity.getBaseContext(),
			        AppDataProvider.getUserId(activity.getBaseContext()), activity.order.HOS_ID,
			        activity.order.APPT_SN, activity.order.HOS_SN);
			activity.addRequest(new RequestBuilder().setParam(param).setBeanClass(ComonBaseBean.class)
			    .setListener(new CancelOrderResponseWatcher(activity, activity)).build());
		}
	}
}
