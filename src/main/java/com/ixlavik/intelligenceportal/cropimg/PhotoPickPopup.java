package com.ixlavik.intelligenceportal.cropimg;

import android.app.Activity;
import android.net.Uri;

/**
 * The photo picker under the name the head picture and car screens use.
 */
public class PhotoPickPopup extends PickPhotoPopup {

	public PhotoPickPopup(Activity activity, Uri uri) {
		super(activity, uri);
	}
}
