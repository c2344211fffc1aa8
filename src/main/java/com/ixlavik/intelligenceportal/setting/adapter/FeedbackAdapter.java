package com.ixlavik.intelligenceportal.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.setting.FeedbackEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 意见反馈列表: 反馈内容、时间和是否已回复
 */
public class FeedbackAdapter extends BaseAdapter {
	private final Context context;
	private final List<FeedbackEntity> list;

	public FeedbackAdapter(Context context, List<FeedbackEntity> list) {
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
		FeedbackEntity feedback = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(feedback.getUserSuggest());
		((TextView) convertView.findViewById(R.id.item_time)).setText(feedback.getCreateTime());
		String reply = feedback.getReplyContent();
		((TextView) convertView.findViewById(R.id.item_state)).setText(reply == null || "".equals(reply) ? "未回复" : "已回复");
		return convertView;
	}
}
