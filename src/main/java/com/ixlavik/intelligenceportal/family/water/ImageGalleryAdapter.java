/*
 * Feeds a gallery of images from a list of URLs. The constructor inflates one gallery_item view
 * per URL up front, and getView returns the view for a position after registering a
 * GalleryLayoutListener that loads that position's URL once layout happens. The Volley queue and
 * ImageLoader come from CacheManager and are package-visible so that listener can reach the
 * loader.
 */
package com.ixlavik.intelligenceportal.family.water;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

public final class ImageGalleryAdapter extends BaseAdapter {

    private List<String> urls = new ArrayList<String>();

    private Context context;
    ImageLoader loader;

    RequestQueue queue;

    private List<View> views;

    public ImageGalleryAdapter(Context context, List<String> gasArrearageImages) {
        // The caller's list is kept by reference, so getCount follows its size.
        this.urls = gasArrearageImages;
        this.context = context;
        queue = CacheManager.getRequestQueue(context);
        loader = new ImageLoader(queue, CacheManager.getBitmapCacheInstance());
        views = new ArrayList<View>();
        // One prebuilt view per URL, matched to urls by index. getView looks views up by position,
        // so the two lists must stay aligned.
        for (int i = 0; i < gasArrearageImages.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
            views.add(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.health_item_confirm, null);
        views.add(view);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageViewHolder holder;
        // A recycled view already carries its holder. A new one is taken from the prebuilt views
        // instead of being inflated here.
        if (convertView != null) {
            holder = (ImageViewHolder) convertView.getTag();
        }else{
            convertView = views.get(position);
            holder = new ImageViewHolder();
            convertView.setTag(holder);
        }

        // Looked up again on every bind, so the holder always points at the pic view inside the
        // row being returned.
        holder.image = (ImageView) convertView.findViewById(R.id.pic);

        String url = urls.get(position);

        ImageView imageView = holder.image;

        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();

        // Each bind adds a one-shot listener, so the image loads on the next layout pass rather
        // than immediately.
        viewTreeObserver.addOnGlobalLayoutListener(new GalleryLayoutListener(this, imageView, url));
        return convertView;
    }

    public final class ImageViewHolder {
        ImageView image;
    }
}
