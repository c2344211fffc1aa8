package com.ixlavik.intelligenceportal.social.adapter;

import android.content.Context;

import com.ixlavik.intelligenceportal.activity.my.social.SocialItemCode;
import com.ixlavik.intelligenceportal.model.my.querysocial.SocialDetail;

import java.util.List;

/**
 * 按期的社保记录：被征地农民养老保险为险种类型、账面余额、摘要；城乡居民养老保险为年度(月份)、金额；
 * 其余为年度(报销时间)和两项金额
 */
public final class SocialPeriodAdapter extends SocialRecordAdapter<SocialDetail> {
	private final String socialType;

	public SocialPeriodAdapter(Context context, List<SocialDetail> records, String socialType) {
		super(context, records);
		this.socialType = socialType;
	}

	@Override
	String[] columns(SocialDetail detail) {
		if (String.valueOf(SocialItemCode.BZDYL).equals(socialType)) {
			return new String[] { detail.getProjectname(), detail.getBok(), detail.getComment() };
		}
		if (String.valueOf(SocialItemCode.YLBY).equals(socialType)) {
			return new String[] { detail.getPeriod(), detail.getPay() };
		}
		return new String[] { detail.getPeriod(), detail.getPay(), detail.getPay2() };
	}
}
