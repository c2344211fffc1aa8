package com.ixlavik.intelligenceportal.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.adapter.RowAdapter;
import com.ixlavik.intelligenceportal.model.setting.MsgEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息列表: 标题(消息内容json的title, 没有时取content)、时间, 未读的消息标出"未读"
 */
public class MsgAdapter extends RowAdapter<MsgEntity> {
	public MsgAdapter(Context context, List<MsgEntity> list) {
		super(context, list, R.layout.setting_list_item);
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
	protected void bind(View row, MsgEntity msg, int position) {
		String title = "";
		try {
			JSONObject content = new JSONObject(msg.getMsgCon());
			title = content.optString("title", content.optString("content"));
		} catch (Exception e) {
			title = String.valueOf(msg.getMsgCon());
		}
		((TextView) row.findViewById(R.id.item_title)).setText(title);
		((TextView) row.findViewById(R.id.item_time)).setText(msg.getInsertTime());
		((TextView) row.findViewById(R.id.item_state)).setText(msg.isRead() ? "" : "未读");
	}
}
