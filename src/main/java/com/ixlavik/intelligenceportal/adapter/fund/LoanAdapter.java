/*
 * Feeds a list view with one row per loan detail entry, reusing inflated rows through a holder
 * kept in each view's tag. Date, description, the getBusinessPer text and the lender money are
 * shown exactly as the entity holds them. Only the current balance is passed through
 * NumberFormatter and given the fixed mecolor colour. Rows alternate backgrounds by even or odd
 * position.
 */
package com.ixlavik.intelligenceportal.adapter.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.my.fund.NewLoanDetailEntity;
import com.ixlavik.intelligenceportal.utils.NumberFormatter;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class LoanAdapter extends BaseAdapter {


private final Context context;
	
	/**
	 * Must not be null, because getCount calls size() on it directly.
	 */
	private final List<NewLoanDetailEntity> loans;
	
	public LoanAdapter(Context context, List<NewLoanDetailEntity> loans) {
		this.context = context;
		this.loans = loans ;
	}

	@Override
	public int getCount() {
		return loans.size();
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
		ViewHolder holder;
		// Inflates only when nothing is recycled, and stores the holder as the tag so reused rows
		// skip the view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.new_my_loan_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.liner_bg);
			holder.dateText = (TextView) convertView.findViewById(R.id.text_dealdate);
			holder.digestText = (TextView) convertView.findViewById(R.id.text_dealdigest);
			// perText is bound to the text_dealmoney view, while the payback amount has its own
			// view.
			holder.perText = (TextView) convertView.findViewById(R.id.text_dealmoney);
			holder.balanceText = (TextView) convertView.findViewById(R.id.text_curbalance);
			holder.paybackText =  (TextView) convertView.findViewById(R.id.text_paybackmoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewLoanDetailEntity loan = loans.get(position);
		holder.dateText.setText(loan.getBusinessDate());
		holder.digestText.setText(loan.getBusinessInfo());
		holder.perText.setText(loan.getBusinessPer());
		holder.paybackText.setText(loan.getLenderMoney());
		// The balance is the only value formatted here. The other four are set as raw strings.
		String tempMoney = NumberFormatter.getInstance().formatAmount(loan.getCurBalance());  
		holder.balanceText.setTextColor(context.getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
		holder.balanceText.setText(tempMoney);
		// Position 0 gets list_pressed, position 1 gets list_normal, and so on alternately. Both
		// branches set a background so recycled rows do not keep the old one.
		if(position%2==0){
			holder.layout.setBackgroundResource(com.galnovik.android.melridex.R.drawable.list_pressed);
		}else{
			holder.layout.setBackgroundResource(com.galnovik.android.melridex.R.drawable.list_normal);
		}
		return convertView;
	}
	
	
	final class ViewHolder {

		private LinearLayout layout;
		private TextView dateText;
		private TextView digestText;
		private TextView perText;
		private TextView balanceText;
		private TextView paybackText;

	}

}
