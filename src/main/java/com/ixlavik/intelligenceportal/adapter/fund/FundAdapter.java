/*
 * Feeds a list view with one row per fund entry, reusing inflated rows through a holder kept in
 * each view's tag, so a recycled row only has its text, colours and background reset. getView
 * splits the digest text at its first "[" onto a new line and colours the amount by whether its
 * text contains a minus sign. It formats both amount and balance through NumberFormatter and
 * alternates the row background by even and odd position.
 */
package com.ixlavik.intelligenceportal.adapter.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.my.fund.NewFundEntity;
import com.ixlavik.intelligenceportal.utils.NumberFormatter;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class FundAdapter extends BaseAdapter{

	private final Context context;

	/**
	 * A null list is shown as empty by getCount. getView is only reached for positions below that
	 * count, so it reads the list without a check.
	 */
	private final List<NewFundEntity> funds;

	public FundAdapter(Context context, List<NewFundEntity> funds) {
		this.context = context;
		this.funds = funds;
	}

	@Override
	public int getCount() {
		return funds == null ? 0 : funds.size();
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
		ViewHolder holder = null;

		// A row is inflated only when there is no recycled view to reuse. The holder is stored as
		// the view's tag so later calls skip the findViewById lookups.
		if (convertView == null) {
			holder = new FundAdapter.ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.new_my_fund_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.liner_bg);
			holder.dateText = (TextView) convertView.findViewById(R.id.text_dealdate);
			holder.digestText = (TextView) convertView.findViewById(R.id.text_dealdigest);
			holder.moneyText = (TextView) convertView.findViewById(R.id.text_dealmoney);
			holder.balanceText = (TextView) convertView.findViewById(R.id.text_curbalance);
			convertView.setTag(holder);
		} else {
			holder = (FundAdapter.ViewHolder) convertView.getTag();
		}
		NewFundEntity fund = funds.get(position);
		holder.dateText.setText(fund.getTransactionDate());
		String digestShow = fund.getBizInfo();
		// Moves everything from the first "[" onto its own line: "Deposit[ATM]" becomes "Deposit",
		// a newline, then "[ATM]". Text without "[" is left as it is.
		if(digestShow.contains("[")){
			digestShow = digestShow.substring(0, digestShow.indexOf("[")) +"\n"+ digestShow.substring(digestShow.indexOf("["));
		}
		holder.digestText.setText(digestShow);
		// A "-" anywhere in the amount text, as in "-12.50", selects the mecolor colour; any other
		// text gets fund_plus_color. Both branches set a colour so a recycled row never keeps its
		// previous item's colour.
		if(fund.getAmount().contains("-")){
			holder.moneyText.setTextColor(context.getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
		}else{
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.fund_plus_color));
		}
		holder.balanceText.setTextColor(context.getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
		holder.moneyText.setText(NumberFormatter.getInstance().formatAmount(fund.getAmount()));
		holder.balanceText.setText(NumberFormatter.getInstance().formatAmount(fund.getBalance()));
		// Even positions (0, 2, 4) get list_pressed and odd positions get list_normal, which gives
		// alternating row backgrounds.
		if(position%2==0){
			holder.layout.setBackgroundResource(com.galnovik.android.melridex.R.drawable.list_pressed);
		}else{
			holder.layout.setBackgroundResource(com.galnovik.android.melridex.R.drawable.list_normal);
		}
		return convertView;
	}
	
	/**
	 * Caches the child views of one inflated row and is attached to that row as its tag.
	 */
	final class ViewHolder {

		private LinearLayout layout;
		private TextView dateText;
		private TextView digestText;
		private TextView moneyText;
		private TextView balanceText;
	}

}
