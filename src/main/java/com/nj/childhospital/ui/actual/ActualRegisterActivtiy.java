/*
 * Shows the current call status for one department or one doctor, then queries the server for it.
 * The department or doctor arrives as the "dept" or "doc" parcelable extra. onCreate fills the
 * hospital, department and doctor cells from whichever extra is present, then calls loadQueue.
 * loadQueue builds the request from the same object, and QueueNowCallback receives the reply. The
 * refresh row's listener is given this activity.
 */
package com.nj.childhospital.ui.actual;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetoutQueuelNowBean;
import com.nj.childhospital.bean.GetoutQueuelNowParam;
import com.nj.childhospital.bean.HosDept;
import com.nj.childhospital.bean.HosDoctor;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;

public class ActualRegisterActivtiy extends CHBaseActivity {

	HosDept dept2;
	HosDoctor doctor2;
	CellLeftRightView hosNameView, deptNameView, doctorNameView;
	TextView outNumText, timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_actual_register);
		setNaviTitle("实时叫号");
		initNaviBar();
		hosNameView = (CellLeftRightView) findViewById(R.id.v_cell1);
		deptNameView = (CellLeftRightView) findViewById(R.id.v_cell2);
		doctorNameView = (CellLeftRightView) findViewById(R.id.v_cell3);
		timeText = (TextView) findViewById(R.id.txt_time);
		outNumText = (TextView) findViewById(R.id.txt_outnum);
		findViewById(R.id.layout_refresh).setOnClickListener(
				new ActualRefreshListener(this));
		dept2 = getIntent().getParcelableExtra("dept");
		// A department-only entry has no doctor, so the doctor row is hidden.
		if (dept2 != null) {
			hosNameView.setValue(dept2.HOS_NAME);
			deptNameView.setValue(dept2.DEPT_NAME);
			doctorNameView.setVisibility(View.GONE);
		}

		doctor2 = getIntent().getParcelableExtra("doc");
		// This runs after the department branch, so if both extras are present the doctor's values
		// overwrite the cells and the doctor row is shown again.
		if (doctor2 != null) {
			hosNameView.setValue(doctor2.HOS_NAME);
			deptNameView.setValue(doctor2.DEPT_NAME);
			doctorNameView.setValue(doctor2.DOC_NAME);
			doctorNameView.setVisibility(View.VISIBLE);
		}
		loadQueue();
	}

	final void loadQueue() {
		// Stays null when neither extra was passed. In that case no request is sent and the cells
		// keep their layout defaults.
		GetoutQueuelNowParam param = null;

		if (dept2 != null)
			param = GetoutQueuelNowParam.build(getBaseContext(), "诊间就诊",
					dept2.HOS_ID, dept2.DEPT_CODE, "");
		// As in onCreate, a doctor replaces a department param. A department-only query sends an
		// empty string as the doctor number.
		if (doctor2 != null)
			param = GetoutQueuelNowParam.build(getBaseContext(), "诊间就诊",
					doctor2.HOS_ID, doctor2.DEPT_CODE, doctor2.DOC_NO);

		if (param != null)
			sendRequest(new HttpRequest.RequestBuilder().setParam(param)
					.setBeanClass(GetoutQueuelNowBean.class)
					.setCallback(new QueueNowCallback(this, this)).build());
	}

}
