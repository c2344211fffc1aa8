package com.ixlavik.intelligenceportal.social.adapter;

import android.content.Context;

import com.ixlavik.intelligenceportal.model.my.newsocial.SocialDetailEntity;

import java.util.List;

/**
 * 缴费明细：费款所属期、缴费基数、个人缴纳、单位缴纳
 */
public final class SocialEntityAdapter extends SocialRecordAdapter<SocialDetailEntity> {
	public SocialEntityAdapter(Context context, List<SocialDetailEntity> records) {
		super(context, records);
	}

	@Override
	String[] columns(SocialDetailEntity entity) {
		return new String[] { entity.getBillingPeriod(), entity.getBasePay(), entity.getIndividualPay(),
				entity.getCompanyPay() };
	}
}
