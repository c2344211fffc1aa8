/*
 * Receives the Volley result for one grid cell's picture and applies it only while the cell still
 * shows the same picture path. On error it compares the tag captured at construction with the
 * image view's current tag, and falls back to the entry's local drawable only if they match. On
 * success it checks that the response URL equals the server prefix plus the current tag, then
 * stores the bitmap and URL in the holder and invalidates the parent.
 */
package com.ixlavik.intelligenceportal.adapter2;

import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.config.ServerConfig;

final class CityMainImageListener implements ImageLoader.ImageListener {
    final CityMainGridAdapter.CityMainGridViewHolder holder;

    final CityMainGridAdapter owner;

    final ViewGroup group;

    /**
     * Snapshot of the picView tag when the request was made; rebinding the view to another entry
     * changes the live tag.
     */
    private final Object requestTag;

    CityMainImageListener(CityMainGridAdapter owner, CityMainGridAdapter.CityMainGridViewHolder holder, ViewGroup group) {
        this.owner = owner;
        this.holder = holder;
        this.group = group;
        this.requestTag = holder.picView.getTag();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Object currentTag = holder.picView.getTag();
        // Null-aware comparison: a null snapshot matches only a null current tag.
        if (requestTag == null ? currentTag != null : !requestTag.equals(currentTag)) {
            return;
        }
        // 更改为默认图片
        holder.picView.setImageResource(holder.cityItem.getPicId());
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        String containerUrl = container.getRequestUrl();
        // Volley may first call back at once with a null bitmap when nothing is cached; the null
        // check skips that call and waits for the real one.
        if ((ServerConfig.serverUrl + holder.picView.getTag()).equals(containerUrl)
            && container.getBitmap() != null) {
            holder.picView.setImageBitmap(container.getBitmap());
            holder.loadedBitmap = container.getBitmap();
            holder.loadedUrl = containerUrl;

            // 重新绘制
            group.postInvalidate();
        }
    }
}
