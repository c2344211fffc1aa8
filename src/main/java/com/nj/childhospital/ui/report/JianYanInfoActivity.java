/*
 * Shows one lab report. The header cells are filled at once from the LisReport in the intent. The
 * per-test results are fetched with a GetLisResultMX query built from the report's PAT_ID, HOS_ID,
 * HOS_SN and REPORT_SN, and the reply goes to JianYanInfoCallback, which gets this activity.
 * ResultAdapter draws one row per ResultItem in its items list through ResultViewHolder.
 */
package com.nj.childhospital.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetLisResultMXBean;
import com.nj.childhospital.bean.GetLisResultMXParam;
import com.nj.childhospital.bean.LisReport;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;

import java.util.ArrayList;
import java.util.List;

public class JianYanInfoActivity extends CHBaseActivity {

	LisReport report;
	CellLeftRightView cellTestDate;
	CellLeftRightView cellPatName;
	CellLeftRightView cellReportType;
	CellLeftRightView cellReportDate;
	ListView listView;
	ResultAdapter adapter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_report_jianyaninfo);

		setTitleText("检验报告详情");
		showBackButton();

		// The caller must supply a LisReport under "report". Both the cells and the query below
		// read its fields.
		report = (LisReport) getIntent().getParcelableExtra("report");

		cellTestDate = (CellLeftRightView) findViewById(R.id.v_cell1);
		cellPatName = (CellLeftRightView) findViewById(R.id.v_cell2);
		cellReportType = (CellLeftRightView) findViewById(R.id.v_cell3);
		cellReportDate = (CellLeftRightView) findViewById(R.id.v_cell4);
		cellTestDate.setValue(report.TEST_DATE);
		// Unlike the imaging detail screen, the patient name here is taken from the report itself.
		cellPatName.setValue(report.PAT_NAME);
		cellReportType.setValue(report.REPORT_TYPE);
		cellReportDate.setValue(report.REPORT_DATE);

		listView = (ListView) findViewById(R.id.listview);
		adapter = new ResultAdapter();
		// The adapter is attached while still empty, so rows appear only after items is filled and
		// the adapter is notified.
		listView.setAdapter(adapter);

		// The request is sent once per onCreate, so a recreated activity queries again.
		GetLisResultMXParam param = GetLisResultMXParam.build(getBaseContext(),
				report.PAT_ID, report.HOS_ID, report.HOS_SN, report.REPORT_SN);
		sendRequest(new RequestBuilder().setParam(param)
				.setBeanClass(GetLisResultMXBean.class)
				.setCallback(new JianYanInfoCallback(this, this)).build());
	}

	/**
	 * Plain value row holding one test's name, result, reference text and reference range, stored
	 * as given.
	 */
	final class ResultItem {
		public String testName;
		public String testResult;
		public String referText;
		public String referRange;
		public ResultItem(String testName, String testResult,
				String referText, String referRange) {
			this.testName = testName;
			this.testResult = testResult;
			this.referText = referText;
			this.referRange = referRange;
		}
	}

	final class ResultViewHolder {
		TextView testNameView;
		TextView testResultView;
		TextView referRangeView;
		TextView referView;
		public ResultViewHolder(View itemView) {
			testNameView = (TextView) itemView.findViewById(R.id.txt_testname);
			testResultView = (TextView) itemView.findViewById(R.id.txt_testresult);
			referRangeView = (TextView) itemView.findViewById(R.id.txt_testrefer);
			referView = (TextView) itemView.findViewById(R.id.txt_refe);
		};
	}

	final class ResultAdapter extends BaseAdapter {

		/**
		 * A raw ArrayList is assigned to the typed list, so only ResultItem values should be
		 * added.
		 */
		List<ResultItem> items = new ArrayList();

		@Override
		public int getCount() { return items.size(); }

		@Override
		public Object getItem(int position) {
			return getResultAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they do not stay stable when the data changes.
			return position;
		}

		private ResultItem getResultAt(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Same recycling scheme as the other lists: the holder is kept in the view's tag, and
			// every field is set again for each position.
			ResultViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(JianYanInfoActivity.this.getBaseContext())
						.inflate(R.layout.ch_listitem_jianyaninfo, null);
				holder = new ResultViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ResultViewHolder) convertView.getTag();
			}

			ResultItem item = getResultAt(position);

			holder.testNameView.setText(item.testName);
			holder.testResultView.setText(item.testResult);
			// The range goes to txt_testrefer and the reference text to txt_refe. Keep this
			// pairing if the layout changes.
			holder.referRangeView.setText(item.referRange);
			holder.referView.setText(item.referText);

			return convertView;
		}
	}
}
