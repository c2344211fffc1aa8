/*
 * Fills a grid of menu cells, taking each cell's background drawable and title by position from a
 * MenuItemData. The cell count also comes from that object, and refreshData swaps in new data and
 * redraws the grid.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.model.MenuItemData;

public class GridViewAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mLayoutInflater;
	MenuItemData mMenuItemData;

	public GridViewAdapter(Context context, MenuItemData menuItemData) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mMenuItemData = menuItemData;
	}

	public void refreshData(MenuItemData menuItemData) {
		mMenuItemData = menuItemData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMenuItemData.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed value, not a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are looked up again on every bind because no holder is cached in the tag.
			convertView = mLayoutInflater.inflate(R.layout.menu_item, null);
		}
		ImageView imageview = (ImageView) convertView
				.findViewById(R.id.imageview);
		imageview.setBackgroundDrawable(mMenuItemData.getDrawable(position));
		TextView textview = (TextView) convertView.findViewById(R.id.textview);
		textview.setText(mMenuItemData.getTitle(position));
		return convertView;
	}

}
