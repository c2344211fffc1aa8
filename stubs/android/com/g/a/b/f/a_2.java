/* Stand-in for the obfuscated name of Universal-Image-Loader's ImageLoadingListener: its failure
   callback takes the obfuscated FailReason (com.g.a.b.a.b_2). */
package com.g.a.b.f;

import android.view.View;

import com.g.a.b.a.b_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class a_2 implements ImageLoadingListener {
	public abstract void onLoadingFailed(String imageUri, View view, b_2 failReason);

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		onLoadingFailed(imageUri, view, new b_2(failReason));
	}
}
