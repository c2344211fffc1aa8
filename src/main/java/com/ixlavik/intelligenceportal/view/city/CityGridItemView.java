package com.ixlavik.intelligenceportal.view.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 栏目格子: 图标和名称(布局new_city_grid_item)
 */
public class CityGridItemView extends FrameLayout {
	private final TextView nameText;
	private final ImageView picView;

	public CityGridItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.new_city_grid_item, this);
		nameText = (TextView) findViewById(R.id.textItem);
		picView = (ImageView) findViewById(R.id.imgItem);
	}

	public TextView getNameText() {
		return nameText;
	}

	public TextView getTextView() {
		return nameText;
	}

	public ImageView getPicView() {
		return picView;
	}

	public ImageView getImageView() {
		return picView;
	}
}
