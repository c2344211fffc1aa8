/*
 * Defers loading a gallery image until its ImageView has been laid out, then hands the URL to the
 * adapter's shared Volley ImageLoader.
 */
package com.ixlavik.intelligenceportal.family.water;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal_gaochun.R;

final class GalleryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageGalleryAdapter adapter;
    final ImageView view;
    final String url;

    GalleryLayoutListener(ImageGalleryAdapter adapter, ImageView view, String url) {
        this.adapter = adapter;
        this.view = view;
        this.url = url;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so each registration loads only once; a global layout listener would
        // otherwise fire again on every later layout pass.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The banner drawable serves as both the placeholder while loading and the image shown on
        // error.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, R.drawable.banner, R.drawable.banner);
        adapter.loader.get(url, listener);

    }
}
