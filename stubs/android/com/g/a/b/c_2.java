/* Stand-in for the obfuscated name of Universal-Image-Loader's DisplayImageOptions and its Builder
   (a_2): hands on to the served library. */
package com.g.a.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** cacheInMemory */
		public a_2 a() {
			builder.cacheInMemory(true);
			return this;
		}

		/** cacheOnDisk */
		public a_2 a(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		/** showImageOnLoading */
		public a_2 a(Drawable drawable) {
			builder.showImageOnLoading(drawable);
			return this;
		}

		/** showImageOnLoading */
		public a_2 c(int imageRes) {
			builder.showImageOnLoading(imageRes);
			return this;
		}

		/** showImageOnFail */
		public a_2 b(int imageRes) {
			builder.showImageForEmptyUri(imageRes).showImageOnFail(imageRes);
			return this;
		}

		public a_2 d(ImageScaleType type) {
			builder.imageScaleType(type);
			return this;
		}

		public a_2 a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public a_2 a(BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		/** build */
		public c_2 c() {
			return new c_2(builder.build());
		}
	}
}
