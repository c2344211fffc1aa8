/* Stand-in for the obfuscated name of Universal-Image-Loader's WeakMemoryCache. */
package com.g.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c_2 extends WeakMemoryCache {
}
