/*
 * Fills a list of card transactions, one row each, showing the date as yyyy-MM-dd and the amount
 * as a negative figure in yuan. Inflated rows are reused through a holder kept in each view's tag.
 */
package com.ixlavik.intelligenceportal.swipedetail;

import cardreader.CardTransaction;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class SwipeDetailAdapter extends BaseAdapter {

	/**
	 * Held by reference: getCount reads the caller's list live, so the caller must notify the
	 * adapter after changing it.
	 */
	private final ArrayList<CardTransaction> items;
	private final Context context;
	private final SimpleDateFormat dateFormat;

	public SwipeDetailAdapter(Context c, ArrayList<CardTransaction> list) {
		this.context = c;
		this.items = list;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int p) {
		return null;
	}

	@Override
	public final long getItemId(int p) {
		return p;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SwipeDetailHolder holder;
		// Inflate and look up views only for a new row; recycled rows bring their holder back from
		// the tag.
		if (convertView == null) {
			holder = new SwipeDetailHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.swipedetail_item_new, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.type = (TextView) convertView.findViewById(R.id.textType);
			holder.date = (TextView) convertView.findViewById(R.id.textData);
			holder.money = (TextView) convertView.findViewById(R.id.textMoney);
			convertView.setTag(holder);
		} else {
			holder = (SwipeDetailHolder) convertView.getTag();
		}
		final CardTransaction transaction = this.items.get(position);
		holder.date.setText(dateFormat.format(transaction.time));
		// 金额以分为单位，显示时换算成元
		holder.money
				.setText("-" + (double) transaction.amount.intValue() / 100 + "元");
		return convertView;
	}

	final class SwipeDetailHolder {
		private ImageView icon;
		private TextView type;
		private TextView date;
		private TextView money;
	}
}
