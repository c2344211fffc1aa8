/*
 * A LinearLayout that inflates new_more_cell and attaches it to itself, so findViewById on the
 * cell finds textView1 and imageView1.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixlavik.intelligenceportal_gaochun.R;

public final class MoreCellView extends LinearLayout {
	private Context context;

	public MoreCellView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.new_more_cell, this, true);
	}
}
