/*
 * Volley callback for the logged-in user's head image: a bitmap is shaped for display and saved as
 * user.jpg in the user's register images folder, with its path kept in picturePath. Errors and
 * final empty results show the unlogged-in head drawable and delete the file at picturePath.
 */
package com.ixlavik.intelligenceportal_demo;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;

/**
 * 用户头像请求监听类
 */
final class UserHeadImageListener implements ImageLoader.ImageListener {
	final NewCityFragment fragment;
	UserHeadImageListener(NewCityFragment f){
		fragment=f;
	}
	/**
	 * 响应异常
	 */
	@Override
	final public void onErrorResponse(VolleyError error) {
		fragment.imgHead.setBackgroundDrawable(null);
		fragment.imgHead.setBackgroundResource(R.drawable.newmy_headunlogin);
		// When picturePath is non-empty and names an existing file, that file is deleted, for
		// example the user.jpg saved by an earlier success.
		if (fragment.picturePath != null && !fragment.picturePath.equals("")) {
			File file = new File(fragment.picturePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 更新UI
	 */
	@Override
	final public void onResponse(ImageLoader.ImageContainer arg0, boolean default0) {
		if (arg0.getBitmap() != null) {
			// 直接使用返回的bitmap存储成本地文件 user.jpg
			fragment.picturePath = StoragePaths.registerImagesDir + "/"
					+ IpApplication.getInstance().getUserId_2() + "/" + "user.jpg";
			Bitmap bmp = BitmapUtils.toHeadBitmap(arg0.getBitmap());
			fragment.imgHead.setImageBitmap(bmp);
			StoragePaths.getInstance().saveBitmapToPath(fragment.activity,
					arg0.getBitmap(), fragment.picturePath);
		} else if (!default0) {
			fragment.imgHead.setBackgroundDrawable(null);
			fragment.imgHead.setBackgroundResource(R.drawable.newmy_headunlogin);
			if (fragment.picturePath != null && !fragment.picturePath.equals("")) {
				File file = new File(fragment.picturePath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
}
