package com.ixlavik.intelligenceportal.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.adapter.RowAdapter;
import com.ixlavik.intelligenceportal.model.setting.UserTuijianEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 推荐历史: 每次推荐的时间
 */
public class RecommendHistoryAdapter extends RowAdapter<UserTuijianEntity> {
	public RecommendHistoryAdapter(Context context, List<UserTuijianEntity> list) {
		super(context, list, R.layout.setting_list_item);
	}

	@Override
	protected void bind(View row, UserTuijianEntity entity, int position) {
		((TextView) row.findViewById(R.id.item_title)).setText("推荐第" + (position + 1) + "位好友");
		((TextView) row.findViewById(R.id.item_time)).setText(entity.getCreatetime());
	}
}
