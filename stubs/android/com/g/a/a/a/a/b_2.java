/* Stand-in for the obfuscated name of Universal-Image-Loader's UnlimitedDiskCache. */
package com.g.a.a.a.a;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

public class b_2 extends UnlimitedDiskCache {
	public b_2(File cacheDir) {
		super(cacheDir);
	}
}
