/*
 * Lists fee records for the patient card picked in PATCardSelectView, grouped under sticky date
 * headers. onCreate wires the adapter, item click listener and pull listener to the container,
 * then reloads the first page. loadFees sends a paged query for the selected card's PAT_ID and the
 * app's hospital id, and ReportChuFangCallback receives the reply. A PatSelectChangeEvent on the
 * EventBus reloads from the first page, so switching cards refreshes the list.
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
import com.nj.childhospital.bean.LisFee;
import com.nj.childhospital.bean.OutFeeDaQueryBean;
import com.nj.childhospital.bean.OutFeeDaQueryParam;
import com.nj.childhospital.bean.PatCard;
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

public class ReportChuFangListActivity extends CHBaseActivity {

	PullSticktyListVeiwContainer listContainer;
	PATCardSelectView cardSelect;
	FeeListAdapter adapter;


	final class FeeListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		/**
		 * Rows and headers both read from this list by position, so it must not change between a
		 * count and the matching getView or getHeaderView.
		 */
		List<LisFee> fees = new ArrayList<LisFee>();

		@Override
		public int getCount() { return fees.size(); }

		@Override
		public Object getItem(int position) { return getFeeAt(position); }

		@Override
		public long getItemId(int position) { return position; }

		private LisFee getFeeAt(int position) { return fees.get(position); }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FeeViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ReportChuFangListActivity.this.getBaseContext())
						.inflate(R.layout.ch_listitem_reportchufang, null);
				holder = new FeeViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FeeViewHolder) convertView.getTag();
			}
			LisFee fee = getFeeAt(position);
			holder.nameView.setText(fee.PAT_NAME);
			// The row shows the patient name and the prescription number after a fixed label.
			holder.codeView.setText("(处方号)"+fee.PRE_NO);

			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			TextView holderView = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ReportChuFangListActivity.this.getBaseContext()).inflate(
						R.layout.ch_view_headerstickty, parent, false);
				holderView = (TextView) convertView.findViewById(R.id.txt_header);
				convertView.setTag(holderView);
			} else {
				holderView = (TextView) convertView.getTag();
			}

			LisFee lr = getFeeAt(position);
			// The header text is DJ_TIME passed through PhoneValidator.formatDate. getHeaderId
			// uses the same value, so header text and grouping stay in step.
			String time = PhoneValidator.formatDate(lr.DJ_TIME);

			holderView.setText(time);
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			LisFee lr = getFeeAt(position);
			String time = PhoneValidator.formatDate(lr.DJ_TIME);
			if (!TextUtils.isEmpty(time)) {
				time = time.replace("-", "");
				return Long.parseLong(time);
			}
			return 0;
		}
	};

	private final class FeeViewHolder {

		public TextView codeView;
		public TextView nameView;

		public FeeViewHolder(View itemView) {
			codeView = (TextView) itemView.findViewById(R.id.txt_code);
			nameView = (TextView) itemView.findViewById(R.id.txt_name);
		};
	}


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any event can arrive. The unregister in onDestroy is the matching
		// step, so the bus stops holding this activity once it is gone.
		EventBus.getDefault().register(this);
		setContentView(R.layout.ch_activity_pat_pullstickty_container);

		setTitleText("收费明细");
		showBackButton();

		cardSelect = (PATCardSelectView) findViewById(R.id.select_idcard);

		listContainer = (PullSticktyListVeiwContainer) findViewById(R.id.pullsticktycontainer);

		adapter = new FeeListAdapter();
		listContainer.getListView().setAdapter(adapter);
		listContainer.applyDivider();

		listContainer.getListView().setOnItemClickListener(new ReportChuFangItemClickListener(this));

		listContainer.setListener(new ReportChuFangPullListener(this));

		// The first load runs after the listener is set, and it is the same call the card-change
		// handler uses.
		listContainer.reloadFirstPage();

	} // end onCreate



	/**
	 * EventBus finds this handler by its name and runs it on the main thread, so the name must
	 * stay as is. It restarts paging from the first page.
	 */
	public void onEventMainThread(PatSelectChangeEvent event) {
		listContainer.reloadFirstPage();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	void loadFees(int pageIndex) {
		// With no card chosen, a hint is shown and the container is told the refresh is over,
		// since no reply will come.
		if (TextUtils.isEmpty(cardSelect.getSelectedCardId())) {
			Toast.makeText(this, R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT).show();
			listContainer.onRefreshComplete();
		} else {
			PatCard patCard = cardSelect.getSelectedCard();
			// pageIndex is passed through unchanged. Which index counts as first is decided by the
			// container and the pull listener.
			OutFeeDaQueryParam param = OutFeeDaQueryParam.build(getBaseContext(), patCard.PAT_ID,
					AppDataProvider.getHosId(getBaseContext()), pageIndex);
			sendRequest(new RequestBuilder().setParam(param).setBeanClass(OutFeeDaQueryBean.class)
					.setCallback(new ReportChuFangCallback(this, this).withoutLoading()).build());
		}
	}
}
