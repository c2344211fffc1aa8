package com.ixlavik.intelligenceportal.scanrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.personalcenter.ScanRecord;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 扫码记录列表: 每行显示扫码时间和扫码单位
 */
public class ScanRecordAdapter extends BaseAdapter {
	private final Context context;
	private final List<ScanRecord> list;

	public ScanRecordAdapter(Context context, List<ScanRecord> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.person_scan_record_item, parent, false);
		}
		ScanRecord record = list.get(position);
		((TextView) convertView.findViewById(R.id.textUseTime)).setText(record.getUseTime());
		((TextView) convertView.findViewById(R.id.textUseUnit)).setText(record.getUseUnit());
		return convertView;
	}
}
