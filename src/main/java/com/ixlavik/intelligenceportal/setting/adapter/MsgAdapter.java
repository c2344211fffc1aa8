package com.ixlavik.intelligenceportal.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.setting.MsgEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息列表: 标题(消息内容json的title, 没有时取content)、时间, 未读的消息标出"未读"
 */
public class MsgAdapter extends BaseAdapter {
	private final Context context;
	private final List<MsgEntity> list;

	public MsgAdapter(Context context, List<MsgEntity> list) {
		this.context = context;
		this.list = list;
	}

	/** 服务器确认已读(2909)后刷新该条消息 */
	public void markAsRead(String id) {
		for (MsgEntity msg : list) {
			if (id.equals(msg.getId())) {
				msg.setRead();
			}
		}
		notifyDataSetChanged();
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
		MsgEntity msg = list.get(position);
		String title = "";
		try {
			JSONObject content = new JSONObject(msg.getMsgCon());
			title = content.optString("title", content.optString("content"));
		} catch (Exception e) {
			title = String.valueOf(msg.getMsgCon());
		}
		((TextView) convertView.findViewById(R.id.item_title)).setText(title);
		((TextView) convertView.findViewById(R.id.item_time)).setText(msg.getInsertTime());
		((TextView) convertView.findViewById(R.id.item_state)).setText(msg.isRead() ? "" : "未读");
		return convertView;
	}
}
