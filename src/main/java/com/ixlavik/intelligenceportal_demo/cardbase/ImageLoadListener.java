package com.ixlavik.intelligenceportal_demo.cardbase;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 模板中图片加载完后放入对应的ImageView
 */
final class ImageLoadListener implements ImageLoader.ImageListener {
	final ViewBinder binder;
	final ImageView imageView;

	ImageLoadListener(ViewBinder binder, ImageView imageView) {
		this.binder = binder;
		this.imageView = imageView;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
		if (container.getBitmap() != null) {
			imageView.setImageBitmap(container.getBitmap());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
