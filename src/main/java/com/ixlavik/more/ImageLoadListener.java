/*
 * Volley callback for one MoreGridAdapter cell. On error it shows the item's bundled picture. On
 * success it stores the bitmap on the holder, but only if the cell still wants that URL.
 */
package com.ixlavik.more;

import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.config.ServerConfig;

final class ImageLoadListener implements ImageLoader.ImageListener {
    final MoreGridAdapter adapter;
    final MoreGridAdapter.ItemViewHolder holder;
    final ViewGroup parent;

    ImageLoadListener(MoreGridAdapter adapter, MoreGridAdapter.ItemViewHolder holder, ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        holder.iconView.setImageResource(holder.item.getPicId());
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        // The icon's tag holds the relative URL the cell currently wants. If the view was rebound
        // to another item, the URLs differ and the late response is dropped. Volley's ImageLoader
        // also calls this at once with a null bitmap when the image isn't cached, and the null
        // check skips that call.
        if ((ServerConfig.imageBaseUrl + holder.iconView.getTag())
                .equals(container.getRequestUrl())
                && container.getBitmap() != null) {
            holder.iconView.setImageBitmap(container.getBitmap());
            // Keeping the bitmap and its full URL on the holder lets getView redraw the same URL
            // without a new request.
            holder.bitmap = container.getBitmap();
            holder.loadedUrl = container.getRequestUrl();
            parent.postInvalidate();
        }
    }
}
