/* Stand-in for the obfuscated name of Universal-Image-Loader's ImageLoadingProgressListener. */
package com.g.a.b.f;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public interface b_2 extends ImageLoadingProgressListener {
}
