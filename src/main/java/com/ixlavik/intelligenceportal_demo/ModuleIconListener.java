package com.ixlavik.intelligenceportal_demo;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * "我的"页栏目图标加载完后放入对应的ImageView; 加载失败时保留默认图标
 */
final class ModuleIconListener implements ImageLoader.ImageListener {
	final NewMyFragment fragment;
	final ImageView imageView;

	ModuleIconListener(NewMyFragment fragment, ImageView imageView) {
		this.fragment = fragment;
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
