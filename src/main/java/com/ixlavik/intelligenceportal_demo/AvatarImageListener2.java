/*
 * Shows a downloaded avatar in the given ImageView once Volley's ImageLoader delivers it, after
 * passing the bitmap through the shared BitmapProcessor obtained with the fragment's activity.
 * Load errors are ignored, so the view keeps whatever image it already had.
 */
package com.ixlavik.intelligenceportal_demo;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.utils.BitmapProcessor;

final class AvatarImageListener2 implements ImageLoader.ImageListener {

    final NewMyFragment fragment;
    final ImageView imageView;

    AvatarImageListener2(NewMyFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {

    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer imagecontainer,
                                 boolean flag) {

        // Volley can call onResponse at once with an empty container while the request is still
        // running, so the view changes only once a bitmap is present.
        if (imagecontainer.getBitmap() != null)
            imageView
                    .setImageBitmap(BitmapProcessor.getInstance(fragment.activity)
                            .transformBitmap(imagecontainer.getBitmap()));
    }
}
