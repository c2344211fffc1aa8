/*
 * Opens CarPhotoActivity when a violation photo is clicked, passing the photo path as "tempPath"
 * and the entity's getPicnum value as "picNum".
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.my.traffic.CarPhotoActivity;
import com.ixlavik.intelligenceportal.model.my.traffic.PeccancyEntity;

/**
 * 违章照片点击事件
 */
final class CarPhotoClickListener implements View.OnClickListener {

	/**
	 * Used only for its context, through which the activity is started.
	 */
	final TrafficViolationAdapter	owner;
	final String					photoPath;
	final PeccancyEntity			peccancy;

	CarPhotoClickListener(TrafficViolationAdapter adapter, String tempPath,
			PeccancyEntity pe) {
		this.owner = adapter;
		this.photoPath = tempPath;
		this.peccancy = pe;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.context,
				CarPhotoActivity.class);
		intent.putExtra("tempPath", photoPath);
		intent.putExtra("picNum", peccancy.getPicnum());
		owner.context.startActivity(intent);
	}

}
