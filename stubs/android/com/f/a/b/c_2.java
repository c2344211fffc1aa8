/* Stand-in for Universal-Image-Loader's DisplayImageOptions under its shortened name; its builder
   a_2: a(int) = image while loading, c(int) = on failure, b(int) = for an empty address,
   a() = cache in memory, b() = cache on disk, d() = build. Hands on to the real library. */
package com.f.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a_2 a(int drawable) {
            builder.showImageOnLoading(drawable);
            return this;
        }

        public a_2 c(int drawable) {
            builder.showImageOnFail(drawable);
            return this;
        }

        public a_2 b(int drawable) {
            builder.showImageForEmptyUri(drawable);
            return this;
        }

        public a_2 a() {
            builder.cacheInMemory(true);
            return this;
        }

        public a_2 b() {
            builder.cacheOnDisk(true);
            return this;
        }

        public c_2 d() {
            return new c_2(builder.build());
        }
    }
}
