package com.ixlavik.intelligenceportal.view.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * One cell of the city module grid: icon, name, and the corner marks img_bottom / img_right.
 */
public class CityGridItemView extends RelativeLayout {

	private final TextView nameText;
	private final ImageView picView;

	public CityGridItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.city_menucell, this, true);
		nameText = (TextView) findViewById(R.id.textName);
		picView = (ImageView) findViewById(R.id.imgIcon);
	}

	public TextView getNameText() {
		return nameText;
	}

	public ImageView getPicView() {
		return picView;
	}
}
