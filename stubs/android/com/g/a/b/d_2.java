/* Stand-in for the obfuscated name of Universal-Image-Loader's ImageLoader: hands on to the served
   library's singleton. */
package com.g.a.b;

import java.io.File;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class d_2 {
	private static final d_2 INSTANCE = new d_2();
	private final ImageLoader loader = ImageLoader.getInstance();

	/** getInstance */
	public static d_2 a() {
		return INSTANCE;
	}

	/** isInited */
	public boolean b() {
		return loader.isInited();
	}

	/** init */
	public void a(e_2 configuration) {
		loader.init(configuration.configuration);
	}

	/** displayImage */
	public void a(String uri, ImageView imageView, c_2 options) {
		loader.displayImage(uri, imageView, options.options);
	}

	/** displayImage */
	public void a(String uri, ImageAware imageAware, c_2 options, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener) {
		loader.displayImage(uri, imageAware, options.options, listener, progressListener);
	}

	/** getDiskCache */
	public a_2 c() {
		return new a_2();
	}

	/** The disk cache: a(uri) gives its file. */
	public class a_2 {
		public File a(String uri) {
			return loader.getDiskCache().get(uri);
		}
	}
}
