/*
 * Shows medicine search results as rows of name, payment category and self-pay percentage from the
 * medicine_search_item layout. Rows alternate between two background colors by position, and views
 * are reused through a holder kept in each row's tag.
 */
package com.ixlavik.intelligenceportal.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class MedicineSearchAdapter extends BaseAdapter {

	private Context context;

	private List<MedicineEntity> medicines;

	/**
	 * Held as a field and reassigned on every getView call, so it refers to the views of whichever
	 * row was bound last.
	 */
	MedicineSearchViewHolder holder = null;

	public MedicineSearchAdapter(Context context, List<MedicineEntity> medicines) {
		this.context = context;
		this.medicines = medicines;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return medicines == null ? 0 : medicines.size();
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

		if (convertView == null) {
			holder = new MedicineSearchViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.medicine_search_item, null);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.commodity_name);
			holder.categoryText = (TextView) convertView
					.findViewById(R.id.pay_category);
			holder.selfPayText = (TextView) convertView
					.findViewById(R.id.self_pay);

			convertView.setTag(holder);
		} else {
			holder = (MedicineSearchViewHolder) convertView.getTag();
		}
		holder.nameText.setText(medicines.get(position).getMediName());
		holder.categoryText.setText(medicines.get(position).getPayType());

		// getPayPropo must parse as a double: null throws a NullPointerException and non-numeric
		// text a NumberFormatException.
		double payPropo = Double.parseDouble(medicines.get(position)
				.getPayPropo());
		// A ratio becomes a rounded whole percent: "0.15" gives 15 and shows "15%", and "0.125"
		// gives 12.5, rounds to 13 and shows "13%".
		holder.selfPayText.setText((int) Math.round(payPropo * 100) + "%");

		// Even positions use medicine_single and odd ones medicine_double; this is set on every
		// bind because recycled rows keep their old color.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.medicine_single));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.medicine_double));
		}

		return convertView;
	}

	final class MedicineSearchViewHolder {
		/** 药品名称 */
		private TextView nameText;

		/** 支付种类 */
		private TextView categoryText;

		/** 自付比例 */
		private TextView selfPayText;

	}

}
