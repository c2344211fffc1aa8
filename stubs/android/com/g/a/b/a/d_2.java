/* Stand-in for the obfuscated name of Universal-Image-Loader's ImageScaleType: the values the callers name. */
package com.g.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class d_2 {
	public static final ImageScaleType d = ImageScaleType.IN_SAMPLE_INT;
}
