package com.ixlavik.intelligenceportal.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 社保记录列表：每行最多四列，没有的列不显示
 */
abstract class SocialRecordAdapter<T> extends BaseAdapter {
	private static final int[] COLUMNS = { R.id.txt_one, R.id.txt_two, R.id.txt_three, R.id.txt_four };
	private final Context context;
	private final List<T> records;

	SocialRecordAdapter(Context context, List<T> records) {
		this.context = context;
		this.records = records;
	}

	/** 一行各列的文字 */
	abstract String[] columns(T record);

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.social_record_item, null);
		}
		String[] texts = columns(records.get(position));
		for (int i = 0; i < COLUMNS.length; i++) {
			TextView text = (TextView) convertView.findViewById(COLUMNS[i]);
			text.setVisibility(i < texts.length ? View.VISIBLE : View.GONE);
			text.setText(i < texts.length ? texts[i] : "");
		}
		return convertView;
	}
}
