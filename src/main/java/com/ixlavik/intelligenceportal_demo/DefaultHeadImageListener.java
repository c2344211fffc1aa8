/*
 * Volley callback for the fragment's head image: a received bitmap is shaped by
 * BitmapUtils.toHeadBitmap for display, while the unshaped bitmap is saved as user.jpg under the
 * user's folder in the register images directory, and that path is kept in the fragment's
 * picturePath.
 */
package com.ixlavik.intelligenceportal_demo;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 默认头像请求监听类
 */
final class DefaultHeadImageListener implements ImageLoader.ImageListener {
	final NewCityFragment fragment;
	DefaultHeadImageListener(NewCityFragment f){
		fragment=f;
	}
	/**
	 * Errors change nothing, so the view keeps what it showed.
	 */
	@Override
	final public void onErrorResponse(VolleyError arg0) {

	}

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
		} else {
			// A null bitmap, including Volley's immediate call before loading, clears the
			// background and the image, then shows the new_city_head drawable.
			fragment.imgHead.setBackgroundDrawable(null);
			try{
				fragment.imgHead.setImageBitmap(null);
			}catch(Exception e){
				e.printStackTrace();
			}
			fragment.imgHead.setBackgroundResource(R.drawable.new_city_head);
		}

	}
}
