/*
 * Volley image callback for the avatar on a NewMyFragment. A delivered bitmap is shown after
 * BitmapUtils.transform, and the untransformed bitmap is saved to
 * registerImagesDir/<userId>/user.jpg, with that path kept in fragment.userPhotoPath. An empty
 * response shows the head_new default instead.
 */
package com.ixlavik.intelligenceportal_demo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 
 * @ClassName: AvatarBitmapListener
 * @Description: 头像图片下载监听
 */
final class AvatarBitmapListener implements ImageLoader.ImageListener {
	/** 所属页面 */
	final NewMyFragment fragment;

	/**
	 * 构造方法
	 * @param fragment 页面
	 */
	AvatarBitmapListener(NewMyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
		if (imageContainer.getBitmap() != null) {
			fragment.userPhotoPath = StoragePaths.registerImagesDir + "/"
					+ IpApplication.getInstance().getUserId_2() + "/user.jpg";
			fragment.photoImage.setImageBitmap(BitmapUtils
					.transform(imageContainer.getBitmap()));
			StoragePaths.getInstance().saveBitmapToPath(fragment.activity,
					imageContainer.getBitmap(), fragment.userPhotoPath);
		} else {

			// Volley also reaches this branch at once with a null bitmap when the image is not
			// cached, so the default head shows until the download arrives.
			fragment.photoImage.setBackgroundDrawable(null);
			try {
				fragment.photoImage.setImageBitmap(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			fragment.photoImage.setBackgroundResource(R.drawable.head_new);

		}
	}

	/**
	 * Errors are ignored, leaving whatever the image view already shows.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
