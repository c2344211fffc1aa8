/*
 * Handles each level-badge download from Volley by adding the bitmap to fragment.bitmapMap under
 * its request URL. When the entries for aurl, burl, curl and durl all exist, levelLayout is
 * refilled with one processed badge per character of fragment.fileName and shown. A response that
 * leaves an entry missing, a null bitmap or an error hides levelLayout; errors also reset
 * aliasName to an empty string.
 */
package com.ixlavik.intelligenceportal_demo;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.utils.BitmapProcessor;

/**
 * 
 * @ClassName: LevelImageListener
 * @Description: 级别标志图片下载监听
 */
final class LevelImageListener implements ImageLoader.ImageListener {
	/** 级别W的图片地址 */
	final String durl;
	/** 级别C的图片地址 */
	final String curl;
	/** 级别B的图片地址 */
	final String burl;
	/** 级别A的图片地址 */
	final String aurl;
	/** 所属页面 */
	final NewMyFragment fragment;

	/**
	 * 构造方法
	 * @param fragment 页面
	 * @param aurl 图片地址
	 * @param burl 图片地址
	 * @param curl 图片地址
	 * @param durl 图片地址
	 */
	LevelImageListener(NewMyFragment fragment, String aurl, String burl,
			String curl, String durl) {
		this.fragment = fragment;
		this.aurl = aurl;
		this.burl = burl;
		this.curl = curl;
		this.durl = durl;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
		if (imageContainer.getBitmap() != null) {
			fragment.bitmapMap.put(imageContainer.getRequestUrl(), imageContainer.getBitmap());

			// A URL passed for two letters counts for both, since the map holds one entry per URL.
			if (fragment.bitmapMap.get(aurl) == null
					|| fragment.bitmapMap.get(burl) == null
					|| fragment.bitmapMap.get(curl) == null
					|| fragment.bitmapMap.get(durl) == null) {
				fragment.levelLayout.setVisibility(View.GONE);
			} else {
				fragment.levelLayout.removeAllViews();
				char[] fileNames = fragment.fileName.toCharArray();
				for (char c : fileNames) {
					// fragment.levelImage is replaced on every pass and ends up holding the last
					// badge added.
					fragment.levelImage = new ImageView(fragment.activity);
					// Letters map A to aurl, B to burl, C to curl and W to durl; for "BC" the row
					// shows the B badge and then the C badge, each run through BitmapProcessor.
					if (c == 'A') {
						fragment.levelImage.setImageBitmap(BitmapProcessor
								.getInstance(fragment.activity).process(fragment.bitmapMap.get(aurl)));
					} else if (c == 'B') {
						fragment.levelImage.setImageBitmap(BitmapProcessor
								.getInstance(fragment.activity).process(fragment.bitmapMap.get(burl)));
					} else if (c == 'C') {
						fragment.levelImage.setImageBitmap(BitmapProcessor
								.getInstance(fragment.activity).process(fragment.bitmapMap.get(curl)));
					} else if (c == 'W') {
						fragment.levelImage.setImageBitmap(BitmapProcessor
								.getInstance(fragment.activity).process(fragment.bitmapMap.get(durl)));
					}
					fragment.levelLayout.addView(fragment.levelImage,
							new TableLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
				}
				// The map is emptied once the row is built, so a fresh set of four responses is
				// needed to build it again.
				fragment.bitmapMap.clear();
				fragment.levelLayout.setVisibility(View.VISIBLE);
				System.out.println("---levelfileName-finish-");
			}
		} else {
			fragment.levelLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		System.out.println("---levelfileName-onErrorResponse-"+error.getMessage());
		fragment.levelLayout.setVisibility(View.GONE);
		fragment.aliasName = "";
	}

}
