package com.ixlavik.intelligenceportal.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.adapter.RowAdapter;
import com.ixlavik.intelligenceportal.model.setting.FeedbackEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 意见反馈列表: 反馈内容、时间和是否已回复
 */
public class FeedbackAdapter extends RowAdapter<FeedbackEntity> {
	public FeedbackAdapter(Context context, List<FeedbackEntity> list) {
		super(context, list, R.layout.setting_list_item);
	}

	@Override
	protected void bind(View row, FeedbackEntity feedback, int position) {
		((TextView) row.findViewById(R.id.item_title)).setText(feedback.getUserSuggest());
		((TextView) row.findViewById(R.id.item_time)).setText(feedback.getCreateTime());
		String reply = feedback.getReplyContent();
		((TextView) row.findViewById(R.id.item_state)).setText(reply == null || "".equals(reply) ? "未回复" : "已回复");
	}
}
