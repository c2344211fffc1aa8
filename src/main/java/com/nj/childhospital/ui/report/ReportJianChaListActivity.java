/*
 * Lists imaging reports for the patient card picked in PATCardSelectView, grouped under sticky
 * headers keyed by the formatted APPLY_DATE. onCreate wires the adapter, item click listener and
 * pull listener to the container, then reloads the first page. loadReports sends a paged
 * GetRisReport query for the selected card's PAT_ID and the app's hospital id, and
 * ReportJianChaCallback handles the reply. A PatSelectChangeEvent on the EventBus reloads the
 * list, and registration in onCreate is paired with unregistration in onDestroy.
 */
package com.nj.childhospital.ui.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetRisReportBean;
import com.nj.childhospital.bean.GetRisReportParam;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.bean.RisReport;
import com.nj.childhospital.model.PatSelectChangeEvent;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.widget.PATCardSelectView;
import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReportJianChaListActivity extends CHBaseActivity {

	PullSticktyListVeiwContainer listContainer;
	PATCardSelectView cardSelect;
	ReportListAdapter adapter;


	final class ReportListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		/**
		 * The shared source for rows and headers. Positions passed to the adapter methods index
		 * straight into it.
		 */
		List<RisReport> reports = new ArrayList<RisReport>();

		@Override
		public int getCount() { return reports.size(); }

		@Override
		public Object getItem(int position) { return getReportAt(position); }

		@Override
		public long getItemId(int position) { return position; }

		private RisReport getReportAt(int position) { return reports.get(position); }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReportViewHolder holder = null;
			if (convertView == null) {
				// Reuses the ch_listitem_jianyan row layout, so this holder expects its four text
				// ids.
				convertView = LayoutInflater.from(ReportJianChaListActivity.this.getBaseContext())
						.inflate(R.layout.ch_listitem_jianyan, null);
				holder = new ReportViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ReportViewHolder) convertView.getTag();
			}
			RisReport lis = getReportAt(position);
			holder.itemNameView.setText(lis.REPORT_NAME);

			// The patient name comes from the currently selected card, not from the report. When
			// no card is selected, the name view is not set.
			PatCard patCard = cardSelect.getSelectedCard();
			if (patCard != null) {
				holder.patNameView.setText(patCard.PAT_NAME);
			}
			// The report serial number is shown in parentheses.
			holder.codeView.setText("("+lis.REPORT_SN+")");
			// The row shows the raw APPLY_DATE, while the header shows its formatted form.
			holder.timeView.setText(lis.APPLY_DATE);
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			TextView holderView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ReportJianChaListActivity.this.getBaseContext()).inflate(
						R.layout.ch_view_headerstickty, parent, false);
				holderView = (TextView) convertView.findViewById(R.id.txt_header);
				convertView.setTag(holderView);
			} else {
				holderView = (TextView) convertView.getTag();
			}
			RisReport lr = getReportAt(position);
			// The header text and getHeaderId both derive from the same formatted APPLY_DATE,
			// which keeps grouping consistent.
			String time = PhoneValidator.formatDate(lr.APPLY_DATE);
			holderView.setText(time);
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			RisReport lr = getReportAt(position);
			String time = PhoneValidator.formatDate(lr.APPLY_DATE);
			if (!TextUtils.isEmpty(time)) {
				time = time.replace("-", "");
				return Long.parseLong(time);
			}
			return 0;
		}
	};

	private final class ReportViewHolder {

		public TextView itemNameView;
		public TextView patNameView;
		public TextView codeView;
		public TextView timeView;

		public ReportViewHolder(View itemView) {
			itemNameView = (TextView) itemView.findViewById(R.id.txt_itemname);
			patNameView = (TextView) itemView.findViewById(R.id.txt_patname);
			codeView = (TextView) itemView.findViewById(R.id.txt_code);
			timeView = (TextView) itemView.findViewById(R.id.txt_time);
		};
	}


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events reach only a live activity.
		EventBus.getDefault().register(this);
		setContentView(R.layout.ch_activity_pat_pullstickty_container);

		setTitleText("检查报告");
		showBackButton();

		cardSelect = (PATCardSelectView) findViewById(R.id.select_idcard);

		listContainer = (PullSticktyListVeiwContainer) findViewById(R.id.pullsticktycontainer);

		adapter = new ReportListAdapter();
		listContainer.getListView().setAdapter(adapter);
		listContainer.applyDivider();

		listContainer.getListView().setOnItemClickListener(new ReportJianChaItemClickListener(this));

		listContainer.setListener(new ReportJianChaPullListener(this));

		// This reload also runs after each card change via the event handler below.
		listContainer.reloadFirstPage();

	} // end onCreate



	/**
	 * EventBus calls this handler by its name on the main thread. A card change restarts paging
	 * from the first page.
	 */
	public void onEventMainThread(PatSelectChangeEvent event) {
		listContainer.reloadFirstPage();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	void loadReports(int pageIndex) {
		// Without a selected card id, the user gets a hint and the refresh is closed at once,
		// since no request is sent.
		if (TextUtils.isEmpty(cardSelect.getSelectedCardId())) {
			Toast.makeText(this, R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT).show();
			listContainer.onRefreshComplete();
		} else {
			PatCard patCard = cardSelect.getSelectedCard();
			// The card is read again here, so the query always uses the selection current at load
			// time.
			GetRisReportParam param = GetRisReportParam.build(getBaseContext(), patCard.PAT_ID,
					AppDataProvider.getHosId(getBaseContext()), pageIndex);
			sendRequest(new RequestBuilder().setParam(param).setBeanClass(GetRisReportBean.class)
					.setCallback(new ReportJianChaCallback(this, this).withoutLoading()).build());
		}
	}
}
