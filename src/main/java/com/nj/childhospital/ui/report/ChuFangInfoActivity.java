/*
 * Shows the line items of one fee record passed in by intent under "fee". onCreate wires a
 * pull-to-refresh list to FeeItemAdapter and asks the container for its next page, with
 * ChuFangInfoPullListener holding this activity. loadFeeItems builds a detail query from the fee's
 * ids and sends it with ChuFangInfoCallback, which also gets this activity. The adapter's items
 * list is the state the rows are drawn from.
 */
package com.nj.childhospital.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.LisFee;
import com.nj.childhospital.bean.OutFeePayMxQueryBean;
import com.nj.childhospital.bean.OutFeePayMxQueryParam;
import com.nj.childhospital.bean.PayFeeItem;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.PullListVeiwContainer;

import java.util.ArrayList;
import java.util.List;

public class ChuFangInfoActivity extends CHBaseActivity {

	/**
	 * Set once in onCreate from the intent. loadFeeItems reads its PAY_ID, HOS_ID, HOS_SN, OPT_SN
	 * and PRE_NO, so it must be non-null whenever a load runs.
	 */
	LisFee fee;
	PullListVeiwContainer pullContainer;
	FeeItemAdapter adapter;

	final class FeeItemAdapter extends BaseAdapter {

		/**
		 * Starts empty, so the list shows no rows until it is filled. As with any BaseAdapter,
		 * notifyDataSetChanged must follow a change to this list.
		 */
		List<PayFeeItem> items = new ArrayList<PayFeeItem>();

		@Override
		public int getCount() { return items.size(); }

		@Override
		public Object getItem(int position) { return getFeeItemAt(position); }

		@Override
		public long getItemId(int position) { return position; }

		private PayFeeItem getFeeItemAt(int position) { return items.get(position); }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled: a new view stores its holder as the tag and a reused view
			// returns it, so findViewById runs once per view, not once per row.
			FeeItemViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChuFangInfoActivity.this.getBaseContext())
						.inflate(R.layout.ch_listitem_chufanginfo, null);
				holder = new FeeItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FeeItemViewHolder) convertView.getTag();
			}
			PayFeeItem item = getFeeItemAt(position);
			holder.nameView.setText(item.ITEM_NAME);
			// The unit follows the count with no space, so COUNT 2 and ITEM_UNIT box read as 2box.
			String priceStr = String.format("单价：￥%s \t 数量：%s%s \t 金额：￥%s",
					item.COST, item.COUNT, item.ITEM_UNIT, item.JE);
			holder.priceView.setText(priceStr);

			return convertView;
		}
	};

	private final class FeeItemViewHolder {

		public TextView priceView;
		public TextView nameView;

		public FeeItemViewHolder(View itemView) {
			priceView = (TextView) itemView.findViewById(R.id.txt_price);
			nameView = (TextView) itemView.findViewById(R.id.txt_name);
		};
	}


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.ch_activity_pullcontainer);

		setTitleText("收费明细详情");
		showBackButton();

		fee = (LisFee) getIntent().getParcelableExtra("fee");

		pullContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);

		adapter = new FeeItemAdapter();

		pullContainer.getListView().setAdapter(adapter);
		pullContainer.setDivider2();

		// The listener is set before loadNextPage below, so the first page request has somewhere
		// to go.
		pullContainer.setListener(new ChuFangInfoPullListener(this));

		pullContainer.loadNextPage();
	}

	void loadFeeItems() {
		// The query has no page argument and depends only on the fee's ids and the fixed "02"
		// value, so repeated calls ask for the same data.
		OutFeePayMxQueryParam param = OutFeePayMxQueryParam.build(getBaseContext(), "02", fee.PAY_ID,
				fee.HOS_ID, fee.HOS_SN, fee.OPT_SN, fee.PRE_NO);
		sendRequest(new RequestBuilder().setParam(param).setBeanClass(OutFeePayMxQueryBean.class)
				.setCallback(new ChuFangInfoCallback(this, this).withoutLoading()).build());
	}

}
