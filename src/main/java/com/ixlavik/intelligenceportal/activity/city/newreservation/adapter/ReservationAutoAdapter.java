/*
 * Fills the suggestion list of a reservation search, one row per ReservationAutoItem. Each row has
 * an icon that tells general entries from specialist ones, and a single line naming hospital,
 * department and doctor. Rows reuse their HoldView through the view tag.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.city.reservation.ReservationAutoItem;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 联想查询adapter
 * 
 */
public class ReservationAutoAdapter extends BaseAdapter {
	private final List<ReservationAutoItem> listItem;
	private final Context mContext;

	public ReservationAutoAdapter(Context context, List<ReservationAutoItem> listItem) {
		this.mContext = context;
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so an item has to be taken by position from the list passed to the
		// constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdview;
		if (convertView == null) {
			holdview = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.reservation_auto_item, null);
			holdview.imgDoc = (ImageView) convertView
					.findViewById(R.id.imgDoc);
			holdview.textHos = (TextView) convertView
					.findViewById(R.id.textHos);
			holdview.textDep = (TextView) convertView
					.findViewById(R.id.textDep);
			holdview.textDocName = (TextView) convertView
					.findViewById(R.id.textDocName);
			convertView.setTag(holdview);
		} else {
			holdview = (HoldView) convertView.getTag();
		}
		ReservationAutoItem autoItem = listItem.get(position);
		String docName = autoItem.getDocName();
		// 普通或专家
		if (docName == null || "".equals(docName.trim())) {
			holdview.imgDoc.setBackgroundResource(R.drawable.res_doc_common);
		} else {
			holdview.imgDoc.setBackgroundResource(R.drawable.res_doc_special);
		}
		// 设置医院名 和科室名
		holdview.textHos.setText(autoItem.getHosName() + " "
				+ autoItem.getDepName() + " " + (docName == null ? "" : docName));
		return convertView;
	}

	class HoldView {
		private ImageView imgDoc;// 普通/专家图片
		private TextView textHos;// 医院名
		private TextView textDep;// 科室名
		private TextView textDocName;// 医生名
	}
}
