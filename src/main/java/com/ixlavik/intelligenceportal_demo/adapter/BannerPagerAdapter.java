/*
 * Pager adapter for the banner strip: each page is a new full-width ImageView whose background is
 * loaded from the item's image URL by a Volley ImageLoader built on CacheManager's shared request
 * queue and bitmap cache. BannerImageListener sets the image or a placeholder, and
 * BannerClickListener opens the item's key on tap. Both listeners reach back through the
 * package-private activity field and showPlaceholder.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.samples.R;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal_demo.bean.BannerItem;

import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {

	BaseActivity activity;
	private List<BannerItem> items;
	private RequestQueue requestQueue;

	public BannerPagerAdapter(BaseActivity activity,
			List<BannerItem> items) {
		this.activity = activity;
		this.items = items;
		requestQueue = CacheManager.getRequestQueue(activity);
	}

	@Override
	public int getCount() {
		// An empty list still yields one page so the strip shows something: with 0 items the count
		// is 1, and position 0 gets only the placeholder and no click listener.
		return items.size() == 0 ? 1 : items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		ImageView view = new ImageView(activity);
		ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lps);
		if (items.size() == 0) {
			showPlaceholder(view);
		} else {
			String url = items.get(position).getImageUrl();
			if (url == null || "".equals(url)) {
				showPlaceholder(view);
			} else {
				ImageLoader il = new ImageLoader(requestQueue,
						CacheManager.getBitmapCacheInstance());
				il.get(url, new BannerImageListener(this, view));
			}

			// The click listener is attached even when the image URL was missing, so a placeholder
			// page can still open its key.
			final String clickUrl = items.get(position).getKey();
			view.setOnClickListener(new BannerClickListener(this, clickUrl, view));
				
		}
		
		((ViewPager) container).addView(view);
		// The ImageView itself is the page key: isViewFromObject compares it by identity and
		// destroyItem removes it from the pager.
		return view;
	}
	
	final void showPlaceholder(ImageView bannerImageView) {
		bannerImageView.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.indicator_bg_bottom));
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
