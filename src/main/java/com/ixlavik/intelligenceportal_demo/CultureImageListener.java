/*
 * Volley image callback for the fragment's culture picture: a received bitmap is run through
 * BitmapProcessor before display, and an error or an empty result shows the bundled culture
 * placeholder drawable.
 */
package com.ixlavik.intelligenceportal_demo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.utils.BitmapProcessor;
import com.ixlavik.intelligenceportal_gaochun.R;

final class CultureImageListener implements ImageLoader.ImageListener {
	CultureImageListener(NewCityFragment newCityFragment){
		this.fragment=newCityFragment;
	}
	final NewCityFragment fragment;
	@Override
	public final void onErrorResponse(VolleyError arg0) {
		fragment. imgCultureShow.setImageResource(R.drawable.new_city_culture_pic);
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
		// A null bitmap also arrives on Volley's immediate first call when the image isn't cached,
		// so the placeholder shows while loading.
		if (arg0.getBitmap() != null) {
			fragment.imgCultureShow.setImageBitmap(BitmapProcessor.getInstance(fragment.mActivity).process(
					arg0.getBitmap()));
		} else {
			fragment.imgCultureShow.setImageResource(R.drawable.new_city_culture_pic);
		}
	}
}
