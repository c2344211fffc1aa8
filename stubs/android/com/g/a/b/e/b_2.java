/* Stand-in for the obfuscated name of Universal-Image-Loader's ImageViewAware. */
package com.g.a.b.e;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b_2 extends ImageViewAware {
	public b_2(ImageView imageView) {
		super(imageView);
	}
}
