/*
 * Shows one row per EpayTradeItem. Each row sets the merchant name, accept sequence number, accept
 * time, transaction amount and cancel flag as plain text. It uses the view-holder pattern: the
 * first inflation of a row finds its five TextViews once and stores them in the view's tag, and
 * recycled rows read them back from that tag instead of searching again.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.my.wallet.EpayTradeItem;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class QueryOrderAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<EpayTradeItem> listItem;

	public QueryOrderAdapter(Context context, List<EpayTradeItem> list) {
		mContext = context;
		listItem = list;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		// A null convertView is the only case that inflates and builds a holder. Any other view is
		// assumed to come from this adapter and carry a HoldView tag.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wallet_queryorder_item, null);

			holdView.textName = (TextView) convertView
					.findViewById(R.id.textName);
			holdView.textTime = (TextView) convertView
					.findViewById(R.id.textTime);
			holdView.textMoney = (TextView) convertView
					.findViewById(R.id.textMoney);
			holdView.textStatus = (TextView) convertView
					.findViewById(R.id.textStatus);

			holdView.textOrderNum = (TextView) convertView
					.findViewById(R.id.textOrderNum);

			// Without this tag the else branch would cast null and fail on the first recycled row.
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		// The position comes from the ListView and stays within 0 to getCount() - 1, so this
		// lookup stays in bounds while the list is unchanged.
		EpayTradeItem item = listItem.get(position);
		holdView.textName.setText(item.getMerchantName());
		holdView.textOrderNum.setText(item.getAcceptSeqNo());
		holdView.textTime.setText(item.getAcceptTime());
		holdView.textMoney.setText(item.getTxnAmount());
		// The status column shows the cancel flag value exactly as the item returns it, with no
		// mapping to other text.
		holdView.textStatus.setText(item.getCancelFlag());

		return convertView;
	}

	class HoldView {
		private TextView textName; // 商户名
		private TextView textTime; // 交易时间
		private TextView textMoney; // 交易金额
		private TextView textStatus; // 交易状态
		private TextView textOrderNum;
	}

}
