/*
 * Shows one imaging report from the intent extra "report" in four label/value cells: check date,
 * patient name, report name and report date. Below them it shows the result text and the final
 * report text. No request is sent, and every value except the patient name comes from the passed
 * RisReport.
 */
package com.nj.childhospital.ui.report;

import android.os.Bundle;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.RisReport;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.CellLeftRightView;

public class JianChaInfoActivity extends CHBaseActivity {

	RisReport report;
	CellLeftRightView cellCheckDate;
	CellLeftRightView cellPatName;
	CellLeftRightView cellReportName;
	CellLeftRightView cellReportDate;
	TextView resultView;
	TextView finalView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_report_jianchainfo);

		setTitleText("检查报告详情");
		showBackButton();

		// The caller must put a RisReport under "report", since the field reads below would fail
		// on null.
		report = (RisReport) getIntent().getParcelableExtra("report");

		cellCheckDate = (CellLeftRightView) findViewById(R.id.v_cell1);
		cellPatName = (CellLeftRightView) findViewById(R.id.v_cell2);
		cellReportName = (CellLeftRightView) findViewById(R.id.v_cell3);
		cellReportDate = (CellLeftRightView) findViewById(R.id.v_cell4);

		cellCheckDate.setValue(report.CHECK_DATE);
		// The name comes from the app's current patient, not from the report, so it shows whoever
		// is current when the screen opens.
		cellPatName.setValue(AppDataProvider.getCurrentPatient(getBaseContext()).PAT_NAME);
		cellReportName.setValue(report.REPORT_NAME);
		cellReportDate.setValue(report.REPORT_DATE);

		resultView = (TextView) findViewById(R.id.txt_result);
		finalView = (TextView) findViewById(R.id.txt_final);

		resultView.setText(report.RESULT);
		finalView.setText(report.FINAL_REPORT);
	}

}
