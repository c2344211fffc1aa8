/*
 * Supplies one group's four-column grid of MoreCellView cells, padded with blank cells to whole
 * rows. Each real city shows its bundled icon until a server image arrives. getView tags the icon
 * with the image path and starts a Volley load. Its CellImageListener records the bitmap and URL
 * in the CellHolder, so later binds reuse them instead of reloading. GroupItemClickListener reads
 * the CellHolder that each cell carries as its tag.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.dalravia.fangxun.R;

import java.util.List;

public final class CityMoreGridAdapter extends BaseAdapter {
	/**
	 * Position drawn with the selected background. -1 matches no position, so every cell starts
	 * transparent.
	 */
	int selectedIndex;
	ImageLoader imageLoader;
	Context context;
	RequestQueue requestQueue;
	List<CityMainName> cities;
	boolean extraLayoutEnabled;

	public CityMoreGridAdapter(Context context, List<CityMainName> cities) {
		this.selectedIndex = -1;
		this.extraLayoutEnabled = true;
		this.context = context;
		this.cities = cities;
		// Adapters share one Volley queue; each has its own bitmap cache. A new instance starts
		// with an empty cache.
		this.requestQueue = CacheManager.getRequestQueue(context);
		BitmapCache cache = CacheManager.newBitmapCache();
		cache.setImageType(IpApplication.getInstance().getPackageName() + ".png");
		this.imageLoader = new ImageLoader(this.requestQueue, cache);
	}

	/**
	 * Example: 5 cities gives 5 % 4 = 1, so (5 / 4 + 1) * 4 = 8 cells, three of them blank.
	 */
	public final int getCount() {
		//补足为4的整数倍
		int count = this.cities.size();
		if (count % 4 != 0) {
			count = (cities.size() / 4 + 1) * 4;
		}

		return count;
	}

	public final java.lang.Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CellHolder holder;
		if (convertView == null) {
			MoreCellView cellView = new MoreCellView(this.context);
			convertView = cellView;
			holder = new CellHolder();
			holder.titleView = (TextView)cellView.findViewById(R.id.textView1);
			holder.iconView = (ImageView)cellView.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.imageView1);
			// GroupItemClickListener casts the clicked view's tag back to this CellHolder.
			convertView.setTag(holder);
		} else {
			holder = (CellHolder)convertView.getTag();
		}

		// The background is set on every bind because a recycled cell keeps whatever its previous
		// position set.
		if (this.selectedIndex == position) {
			convertView.setBackgroundResource(com.ixlavik.intelligenceportal_gaochun.R.drawable.city_main_select);
		} else {
			convertView.setBackgroundResource(com.ixlavik.intelligenceportal_gaochun.R.drawable.transparent);
		}

		holder.iconView.setImageResource(com.ixlavik.intelligenceportal_gaochun.R.drawable.city_webdefault);
		if (position < this.cities.size()) {
			holder.titleView.setText(this.cities.get(position).getName());
			String picUrl = this.cities.get(position).getMoudlePicUrl() + "@4x.png";
			holder.city = this.cities.get(position);
			// CellImageListener compares a response's URL with this tag to check that it still
			// belongs to the city the cell shows now.
			holder.iconView.setTag(picUrl);
			CellImageListener listener = new CellImageListener(this, holder, parent);
			// picUrl comes from concatenation and can't be null or empty, so the branch depends on
			// holder.picUrl. Example: a holder that last loaded city A and is now bound to B gets
			// B's bundled icon, a cleared bitmap, and a request capped at three icon widths by one
			// icon height.
			if (picUrl != null && !"".equals(picUrl) && !(ServerConfig.IMAGE_BASE_URL + picUrl).equals(holder.picUrl)) {
				holder.iconView.setImageResource(this.cities.get(position).getPicId());
				holder.bitmap = null;
				this.imageLoader.get(ServerConfig.IMAGE_BASE_URL + picUrl, listener, this.context.getResources().getDimensionPixelSize(com.ixlavik.intelligenceportal_gaochun.R.dimen.gridiconwidth) * 3, this.context.getResources().getDimensionPixelSize(com.ixlavik.intelligenceportal_gaochun.R.dimen.gridiconheight));
			} else if (picUrl != null && !"".equals(picUrl) && holder.bitmap != null && (ServerConfig.IMAGE_BASE_URL + picUrl).equals(holder.picUrl)) {
				holder.iconView.setImageBitmap(holder.bitmap);
			} else {
				holder.iconView.setImageResource(this.cities.get(position).getPicId());
			}

			// Real cells stay unclickable so taps reach the grid's OnItemClickListener. Padding
			// cells are set clickable, which keeps their taps from reaching it.
			convertView.setClickable(false);
			if (this.cities.get(position).getPicId() == com.ixlavik.intelligenceportal_gaochun.R.drawable.city_drag_add) {
				holder.titleView.setTextColor(this.context.getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.city_drag_add));
			}
		} else {
			holder.iconView.setImageResource(com.ixlavik.intelligenceportal_gaochun.R.drawable.city_main_empty);
			holder.titleView.setText("");
			convertView.setClickable(true);
		}

		if (this.cities.size() % 4 == 0) {
			position = this.cities.size();
		}

		if (this.cities.size() % 4 != 0) {
			position = this.cities.size();
		}

		if (!this.extraLayoutEnabled) {
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}

		return convertView;
	}

	/**
	 * Per recycled cell, holds the bound city plus the last bitmap and full URL loaded into it.
	 * The image fields change only in CellImageListener.onResponse.
	 */
	public static final class CellHolder {
		ImageView iconView;
		CityMainName city;
		TextView titleView;
		Bitmap bitmap;
		String picUrl;
	}
}
