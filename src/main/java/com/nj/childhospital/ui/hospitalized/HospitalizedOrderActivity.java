/*
 * Collects the inputs for an inpatient appointment request (patient card, hospital, department,
 * date and two free-text fields) and sends them to the server in one call. The hospital is read
 * once in onCreate from AppDataProvider and is not changed anywhere here. The department arrives
 * through onActivityResult when the department list screen returns for request code 200. onClick
 * opens that list or a date picker. netSubmit checks the inputs in a fixed order before building
 * an InPatApptWaitParam and passing it to sendRequest with a SubmitCallback.
 */
package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.bean.HosDept;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.bean.InPatApptWaitParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.ui.order.DepartMentsListActivity;
import com.nj.childhospital.ui.order.OrderType;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PickerDialogs;
import com.nj.childhospital.widget.CellLeftRightView;
import com.nj.childhospital.widget.PATCardSelectView;

public class HospitalizedOrderActivity extends CHBaseActivity implements
		View.OnClickListener {
	/**
	 * Shows the hospital name. It gets no click listener, so the hospital can only come from the
	 * stored current hospital.
	 */
	CellLeftRightView hospitalCell;
	CellLeftRightView deptCell;
	CellLeftRightView dateCell;
	PATCardSelectView patCardSelect;
	Hospital hospital;
	/**
	 * Stays null until the department screen returns a non-null "dept" extra, and netSubmit blocks
	 * submission while it is null.
	 */
	HosDept selectedDept;

	@Override
	public final void initViews() {
		super.initViews();
		hospitalCell = (CellLeftRightView) findViewById(R.id.v_cell1);
		deptCell = (CellLeftRightView) findViewById(R.id.v_cell2);
		dateCell = (CellLeftRightView) findViewById(R.id.v_cell3);
		deptCell.setOnClickListener(this);
		dateCell.setOnClickListener(this);
		patCardSelect = (PATCardSelectView) findViewById(R.id.select_patcard);
	}

	@Override
	public void onClick(View v) {
		// The department cell needs a hospital first because the list is opened with that
		// hospital's HOS_ID. Without a hospital, only a toast is shown.
		if (v.getId() == R.id.v_cell2) {
			if (hospital == null) {
				Toast.makeText(getBaseContext(), "请选择医院", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent startDeptActivity = new Intent(this,
						DepartMentsListActivity.class);
				startDeptActivity.putExtra("type",
						OrderType.SelectedHospatialized);
				startDeptActivity.putExtra("HOS_ID", hospital.HOS_ID);
				// Request code 200 must match the check in onActivityResult, otherwise the
				// returned department is ignored.
				startActivityForResult(startDeptActivity, 200);
			}
		} else if (v.getId() == R.id.v_cell3) {
			PickerDialogs.showDatePicker(this, new DatePickCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_hos_order);
		setTitleRes(R.string.ch_history_order);
		setRightButton(getString(R.string.ch_history), new HistoryClickListener(this));
		hospital = AppDataProvider.getCurrentHospital(getBaseContext());
		if (hospital != null) {
			hospitalCell.setValue(hospital.HOS_NAME);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with another request code, a non-OK result code or null data leaves the current
		// department unchanged.
		if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
			selectedDept = (HosDept) data.getParcelableExtra("dept");
			if (selectedDept != null) {
				deptCell.setValue(selectedDept.DEPT_NAME);
			}
		}
	}

	public void netSubmit(View view) {
		// Checks run in the order card, hospital, department, date, and only the first missing
		// input is reported. For example, with no card and no date, only the card hint appears.
		if (TextUtils.isEmpty(patCardSelect.getSelectedName())) {
			Toast.makeText(this, R.string.ch_hint_select_patcard,
					Toast.LENGTH_SHORT).show();
		} else if (hospital == null) {
			Toast.makeText(this, R.string.ch_hint_select_hos,
					Toast.LENGTH_SHORT).show();
		} else if (selectedDept == null) {
			Toast.makeText(this, R.string.ch_hint_select_dept,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(dateCell.getValue())) {
			Toast.makeText(this, R.string.ch_hint_select_date,
					Toast.LENGTH_SHORT).show();
		} else {
			EditText zhenduanEditText = (EditText) findViewById(R.id.edit_zhenduan);
			EditText descEditText = (EditText) findViewById(R.id.edit_desc);
			// The diagnosis and description text are sent as typed and may be empty. Only the four
			// earlier inputs are required before this point is reached.
			InPatApptWaitParam withdParam = InPatApptWaitParam.build(
					getBaseContext(), patCardSelect.getSelectedCard().PAT_ID,
					hospital.HOS_ID, selectedDept.DEPT_CODE,
					dateCell.getValue(), zhenduanEditText.getText().toString(),
					descEditText.getText().toString());
			HttpRequest infoGetRequest = new HttpRequest.RequestBuilder()
					.setParam(withdParam).setResponseClass(ComonBaseBean.class)
					.setCallback(new SubmitCallback(this, this)).build();
			sendRequest(infoGetRequest);
		}
	}
}
