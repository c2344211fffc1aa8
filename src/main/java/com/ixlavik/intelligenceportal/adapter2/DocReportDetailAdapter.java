/*
 * Shows a list of DocReportDetailItem rows, each with a name from getName and a number from
 * getMedinum in a docreportdetailnew_item view. New views are inflated only when no recycled view
 * is offered, and the holder stored in the tag gives their text views back on reuse.
 */
package com.ixlavik.intelligenceportal.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.city.DocReportDetailItem;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class DocReportDetailAdapter extends BaseAdapter {
	private final Context context;

	/**
	 * Held by reference and must not be null, since getCount calls size without a check; changes
	 * show once the list view is told to refresh.
	 */
	private final List<DocReportDetailItem> items;

	public DocReportDetailAdapter(Context context,
			List<DocReportDetailItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so item access goes through the list passed in, not the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DocReportDetailViewHolder holder = null;
		if (convertView == null) {
			holder = new DocReportDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.docreportdetailnew_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.textName);
			holder.numText = (TextView) convertView.findViewById(R.id.textNum);
			convertView.setTag(holder);
		} else {
			holder = (DocReportDetailViewHolder) convertView.getTag();
		}
		// The position must be below items.size(), or get throws IndexOutOfBoundsException.
		DocReportDetailItem item = items.get(position);
		holder.nameText.setText(item.getName());
		holder.numText.setText(item.getMedinum());
		return convertView;
	}

	final class DocReportDetailViewHolder {
		private TextView nameText;

		private TextView numText;
	}
}
