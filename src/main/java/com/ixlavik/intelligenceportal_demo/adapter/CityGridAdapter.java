/*
 * Feeds a four-column city grid whose count is padded with blank cells to fill the last row. Each
 * real city shows its bundled drawable first, and a Volley load may swap it for a server image.
 * getView tags the icon with the image path and passes the holder to a GridImageListener. On
 * success, that listener writes the bitmap and its URL back into the holder, so a later bind of
 * the same URL skips the request.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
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
import com.ixlavik.intelligenceportal.view.city.CityGridItemView;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class CityGridAdapter extends BaseAdapter {
	ImageLoader imageLoader;
	Context context;
	RequestQueue requestQueue;
	List<CityMainName> cities;
	int selectedIndex = -1;
	boolean extraLayoutEnabled = true;

	public CityGridAdapter(Context context, List<CityMainName> cities) {
		//建立一个缓存区存放bitmap
		this.context = context;
		this.cities = cities;
		// Adapters share one Volley queue; each builds its own bitmap cache, so every new instance
		// starts with an empty cache.
		this.requestQueue = CacheManager.getRequestQueue(context);
		BitmapCache cache = CacheManager.newBitmapCache();
		cache.setImageType(IpApplication.getInstance().getPackageName() + ".png");
		this.imageLoader = new ImageLoader(this.requestQueue, cache);
	}

	/**
	 * Example: 6 cities gives 6 % 4 = 2, so (6 / 4 + 1) * 4 = 8 cells, the last two blank. 8
	 * cities stay 8, and an empty list gives 0.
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
		GridItemHolder holder;
		if (convertView == null) {
			CityGridItemView itemView = new CityGridItemView(this.context);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.new_city_grid_item, (ViewGroup)null);
			holder = new GridItemHolder();
			holder.titleView = itemView.getTextView();
			holder.iconView = itemView.getImageView();
			holder.titleView = (TextView)convertView.findViewById(R.id.textItem);
			holder.iconView = (ImageView)convertView.findViewById(R.id.imgItem);
			convertView.setBackgroundResource(R.drawable.selector_new_grid_item);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder)convertView.getTag();
		}

		holder.iconView.setImageResource(R.drawable.city_webdefault);
		if (position < this.cities.size()) {
			holder.titleView.setText(this.cities.get(position).getName());
			// Concatenation makes picUrl non-null and non-empty, so the branch below is chosen by
			// comparing the full URL with holder.picUrl, the URL last loaded into this holder.
			String picUrl = this.cities.get(position).getMoudlePicUrl() + "@6x.png";
			holder.city = this.cities.get(position);
			// With this tag, GridImageListener can drop a response meant for an earlier city if
			// the view was recycled before the load finished.
			holder.iconView.setTag(picUrl);
			GridImageListener listener = new GridImageListener(this, holder, parent);
			// For a new URL, the bundled icon is shown, the old bitmap is forgotten, and the image
			// is requested capped at three icon widths by one icon height.
			if (picUrl != null && !"".equals(picUrl) && !(ServerConfig.IMAGE_BASE_URL + picUrl).equals(holder.picUrl)) {
				//默认图标
				holder.iconView.setImageResource(this.cities.get(position).getPicId());
				holder.bitmap = null;
				//得到图标bitmap
				this.imageLoader.get(ServerConfig.IMAGE_BASE_URL + picUrl, listener, this.context.getResources().getDimensionPixelSize(R.dimen.gridiconwidth) * 3, this.context.getResources().getDimensionPixelSize(R.dimen.gridiconheight));
			} else if (picUrl != null && !"".equals(picUrl) && holder.bitmap != null && (ServerConfig.IMAGE_BASE_URL + picUrl).equals(holder.picUrl)) {
				holder.iconView.setImageBitmap(holder.bitmap);
			} else {
				holder.iconView.setImageResource(this.cities.get(position).getPicId());
			}

			// Real cells are not clickable, so taps reach the grid's item-click listener. Padding
			// cells are set clickable and handle the tap themselves.
			convertView.setClickable(false);
			if (this.cities.get(position).getPicId() == R.drawable.city_drag_add) {
				holder.titleView.setTextColor(this.context.getResources().getColor(R.color.city_drag_add));
			}
		} else {
			holder.iconView.setImageResource(R.drawable.city_main_empty);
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
	 * Per-view state kept across recycling. getView writes city; bitmap and picUrl are set only by
	 * GridImageListener after a successful load.
	 */
	public static final class GridItemHolder {
		ImageView iconView;
		CityMainName city;
		TextView titleView;
		Bitmap bitmap;
		String picUrl;
	}
}
