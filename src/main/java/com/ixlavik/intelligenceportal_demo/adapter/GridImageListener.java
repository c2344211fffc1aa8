/*
 * Delivers Volley image results to one CityGridAdapter cell. A bitmap is applied, saved in the
 * holder with its URL, and followed by a redraw request on the parent, but only if the icon's tag
 * still names that URL. This keeps a recycled cell from showing another city's picture.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.config.ServerConfig;

final class GridImageListener implements ImageLoader.ImageListener {
	final CityGridAdapter adapter;
	final CityGridAdapter.GridItemHolder holder;
	final ViewGroup group;

	GridImageListener(CityGridAdapter adapter, CityGridAdapter.GridItemHolder holder, ViewGroup group) {
		this.adapter = adapter;
		this.holder = holder;
		this.group = group;
	}

	/**
	 * On failure, show the city's bundled icon unless the view already shows its loaded image.
	 */
	public final void onErrorResponse(VolleyError error) {
		if (this.holder.bitmap != null && (ServerConfig.IMAGE_BASE_URL + this.holder.iconView.getTag()).equals(this.holder.picUrl)) {
			return;
		}
		this.holder.iconView.setImageResource(this.holder.city.getPicId());
	}

	public final void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
		// Volley's first, immediate callback carries a null bitmap when nothing is cached, so null
		// results are skipped and the bundled icon set in getView stays.
		if ((ServerConfig.IMAGE_BASE_URL + this.holder.iconView.getTag()).equals(container.getRequestUrl()) && container.getBitmap() != null) {
			this.holder.iconView.setImageBitmap(container.getBitmap());
			this.holder.bitmap = container.getBitmap();
			this.holder.picUrl = container.getRequestUrl();
			this.group.postInvalidate();
		}

	}
}
