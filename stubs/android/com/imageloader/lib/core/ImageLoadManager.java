/* Stand-in for Universal-Image-Loader's ImageLoader under the renamed package the hospital module
   calls: init hands the configuration on to the real loader. */
package com.imageloader.lib.core;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadManager {
    private static final ImageLoadManager INSTANCE = new ImageLoadManager();

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoadConfig config) {
        ImageLoader.getInstance().init(config.configuration);
    }
}
