/*
 * Binds a list of Details to news rows, showing the name as a title and the modify time formatted
 * as a date. setDatas replaces the list reference without notifying the view, so callers must
 * trigger a redraw themselves.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.Utils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private List<Details> datas;
	private Context context;
	private LayoutInflater inflater;
	public NewsAdapter(Context context, List<Details> datas) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		return 	datas.size();
	}

	public Details getItem(int position) {
		return	 datas.get(position);
	}

	public long getItemId(int position) {
		// Every position reports id 0, so row identity comes from position alone.
		return 0;
	}

	
	public List<Details> getDatas() {
		return datas;
	}

	public void setDatas(List<Details> datas) {
		this.datas = datas;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Details item = datas.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lw_main_activity_pager_list_news_item, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.time = (TextView) convertView
					.findViewById(R.id.tvListTime);
			holder.title = (TextView) convertView
					.findViewById(R.id.tvListTitle);
			holder.img = (ImageView)convertView.findViewById(R.id.lw_list_img);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Positions 0 and 1 are put in the selected state so selector resources can style the
		// first two rows differently; position 2 onward is unselected, which also clears state
		// left on recycled views.
		holder.img.setSelected(position <= 1);
		holder.title.setSelected(position <= 1);
		holder.title.setText(item.getName());
		holder.time.setText(Utils.toDate(item.getModifyTime()));

		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView time;
		ImageView img;
	}

}
