/*
 * Applies Volley image results to one CityMoreGridAdapter cell, but only while the cell's icon tag
 * still names the requested URL, so a recycled cell now showing another city ignores late results.
 * A successful load is saved in the holder so later binds can reuse it.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.config.ServerConfig;

final class CellImageListener implements ImageLoader.ImageListener {
	final CityMoreGridAdapter adapter;
	final CityMoreGridAdapter.CellHolder holder;
	final ViewGroup group;

	CellImageListener(CityMoreGridAdapter adapter, CityMoreGridAdapter.CellHolder holder, ViewGroup group) {
		this.adapter = adapter;
		this.holder = holder;
		this.group = group;
	}

	/**
	 * On error, fall back to the city's bundled icon unless the view already shows its loaded image.
	 */
	public final void onErrorResponse(VolleyError error) {
		if (this.holder.bitmap != null && (ServerConfig.IMAGE_BASE_URL + this.holder.iconView.getTag()).equals(this.holder.picUrl)) {
			return;
		}
		this.holder.iconView.setImageResource(this.holder.city.getPicId());
	}

	public final void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
		// ImageLoader.get calls back at once, with a null bitmap when nothing is cached, so a null
		// bitmap is skipped and the bundled icon set by getView stays.
		if ((ServerConfig.IMAGE_BASE_URL + this.holder.iconView.getTag()).equals(container.getRequestUrl()) && container.getBitmap() != null) {
			this.holder.iconView.setImageBitmap(container.getBitmap());
			this.holder.bitmap = container.getBitmap();
			this.holder.picUrl = container.getRequestUrl();
			this.group.postInvalidate();
		}

	}
}
