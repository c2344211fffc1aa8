/* Stand-in for Universal-Image-Loader's ImageLoader under its shortened name: a() = getInstance,
   a(url, view, options) = displayImage; hands on to the real library. */
package com.f.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void a(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }
}
