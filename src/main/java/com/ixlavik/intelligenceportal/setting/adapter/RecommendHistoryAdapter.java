package com.ixlavik.intelligenceportal.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.setting.UserTuijianEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 推荐历史: 每次推荐的时间
 */
public class RecommendHistoryAdapter extends BaseAdapter {
	private final Context context;
	private final List<UserTuijianEntity> list;

	public RecommendHistoryAdapter(Context context, List<UserTuijianEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_title)).setText("推荐第" + (position + 1) + "位好友");
		((TextView) convertView.findViewById(R.id.item_time)).setText(list.get(position).getCreatetime());
		return convertView;
	}
}
