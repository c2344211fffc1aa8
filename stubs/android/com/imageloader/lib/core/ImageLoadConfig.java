/* Stand-in for Universal-Image-Loader's ImageLoaderConfiguration under the renamed package the
   hospital module calls; hands on to the real library. */
package com.imageloader.lib.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoadConfig {
    final ImageLoaderConfiguration configuration;

    ImageLoadConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {
        private final ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public ImageLoadConfig build() {
            return new ImageLoadConfig(builder.build());
        }
    }
}
