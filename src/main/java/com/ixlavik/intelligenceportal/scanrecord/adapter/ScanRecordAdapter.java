package com.ixlavik.intelligenceportal.scanrecord.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.adapter.RowAdapter;
import com.ixlavik.intelligenceportal.model.personalcenter.ScanRecord;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 扫码记录列表: 每行显示扫码时间和扫码单位
 */
public class ScanRecordAdapter extends RowAdapter<ScanRecord> {
	public ScanRecordAdapter(Context context, List<ScanRecord> list) {
		super(context, list, R.layout.person_scan_record_item);
	}

	@Override
	protected void bind(View row, ScanRecord record, int position) {
		((TextView) row.findViewById(R.id.textUseTime)).setText(record.getUseTime());
		((TextView) row.findViewById(R.id.textUseUnit)).setText(record.getUseUnit());
	}
}
