/*
 * Volley image callback for one banner page: a loaded bitmap goes through BitmapProcessor and
 * becomes the ImageView's background, and a failure or a missing bitmap falls back to the
 * adapter's placeholder.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.utils.BitmapProcessor;

final class BannerImageListener implements ImageLoader.ImageListener {

	final BannerPagerAdapter owner;
	final ImageView imageView;

	BannerImageListener(BannerPagerAdapter owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.showPlaceholder(imageView);
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// Volley can call this at once with a null bitmap while the request is still in flight, so
		// the placeholder shown then is replaced by the later call that carries the bitmap.
		if (response.getBitmap() != null) {

			Bitmap d = BitmapProcessor.getInstance(owner.activity)
					.process(response.getBitmap());
			BitmapDrawable bd = new BitmapDrawable(d);
			  imageView.setBackgroundDrawable(bd);										

		} else {
			owner.showPlaceholder(imageView);
		}
	}
}
