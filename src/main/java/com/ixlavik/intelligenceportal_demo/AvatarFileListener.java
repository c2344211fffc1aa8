/*
 * Volley image callback for the NewMyFragment avatar that also manages the cached file at
 * registerImagesDir/<userId>/user.jpg. A delivered bitmap is shown transformed and saved to that
 * file. A later empty response shows the head_new default and deletes the file.
 */
package com.ixlavik.intelligenceportal_demo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;

/**
 * 
 * @ClassName: AvatarFileListener
 * @Description: 头像图片下载监听
 */
final class AvatarFileListener implements ImageLoader.ImageListener {
	/** 所属页面 */
	final NewMyFragment fragment;

	/**
	 * 构造方法
	 * @param fragment 页面
	 */
	AvatarFileListener(NewMyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
		// The path is built before the bitmap check so the delete branch below has it too.
		fragment.userPhotoPath = StoragePaths.registerImagesDir + "/"
				+ IpApplication.getInstance().getUserId_2() + "/user.jpg";
		if (imageContainer.getBitmap() != null) {
			fragment.photoImage.setImageBitmap(BitmapUtils
					.transform(imageContainer.getBitmap()));
			StoragePaths.getInstance().saveBitmapToPath(fragment.activity,
					imageContainer.getBitmap(), fragment.userPhotoPath);
		} else if (!isImmediate) {

			fragment.photoImage.setBackgroundDrawable(null);
			try {
				fragment.photoImage.setImageBitmap(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			fragment.photoImage.setBackgroundResource(R.drawable.head_new);

			// 下载失败时删除本地缓存的头像文件
			if (fragment.userPhotoPath != null && !fragment.userPhotoPath.equals("")) {
				File avatarFile = new File(fragment.userPhotoPath);
				if (avatarFile.exists()) {
					avatarFile.delete();
				}
			}

		}
		
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
