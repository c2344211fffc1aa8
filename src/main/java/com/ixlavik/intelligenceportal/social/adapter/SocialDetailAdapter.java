package com.ixlavik.intelligenceportal.social.adapter;

import android.content.Context;

import com.ixlavik.intelligenceportal.model.my.querysocial.SocialDetail;

import java.util.List;

/**
 * 参保记录：项目、就业日期、离职日期、备注
 */
public final class SocialDetailAdapter extends SocialRecordAdapter<SocialDetail> {
	public SocialDetailAdapter(Context context, List<SocialDetail> records) {
		super(context, records);
	}

	@Override
	String[] columns(SocialDetail detail) {
		return new String[] { detail.getProjectname(), detail.getStartdate(), detail.getEnddate(),
				detail.getComment() };
	}
}
