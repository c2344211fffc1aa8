/* Stand-in for the obfuscated name of Universal-Image-Loader's ImageLoaderConfiguration and its
   Builder (a_2): hands on to the served library. */
package com.g.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class e_2 {
	final ImageLoaderConfiguration configuration;

	e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class a_2 {
		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** denyCacheImageMultipleSizesInMemory */
		public a_2 a() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public a_2 a(MemoryCache memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		/** tasksProcessingOrder LIFO */
		public a_2 d() {
			builder.tasksProcessingOrder(QueueProcessingType.LIFO);
			return this;
		}

		/** defaultDisplayImageOptions */
		public a_2 e() {
			builder.defaultDisplayImageOptions(new c_2.a_2().a().a(true).c().options);
			return this;
		}

		/** writeDebugLogs */
		public a_2 f() {
			builder.writeDebugLogs();
			return this;
		}

		public a_2 a(DiskCache diskCache) {
			builder.diskCache(diskCache);
			return this;
		}

		/** build */
		public e_2 g() {
			return new e_2(builder.build());
		}
	}
}
