/*
 * Backs a grid of thumbnails, one inflated item view per ThumbnailItem, and tracks which items the
 * user has checked. Toggling goes through doCheck, which flips the item's own check flag and
 * mirrors it in a position-keyed map, so the flag and the map agree only while every change passes
 * through checked or invertChecked. Both then call notifyDataSetChanged so getView redraws through
 * setView. The flag given at construction decides whether thumbnails get a play overlay and
 * whether check marks show at all.
 */
package com.galnovik.android.melridex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.model.ThumbnailItem;
import com.galnovik.android.melridex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ThumbnailMediaAdapter extends ArrayAdapter<ThumbnailItem> {

	public static final int	RESOURCE	= R.layout.thumbnail_gridview_item;
	private LayoutInflater		inflater;
	/**
	 * Checked items keyed by adapter position, holding the same item objects the adapter displays.
	 */
	private Map<Integer, ThumbnailItem>	checkArray;
	private int					flag;
	private Context				context;

	public ThumbnailMediaAdapter(Context context, ArrayList<ThumbnailItem> array, int flag) {
		super(context, RESOURCE, array);
		inflater = LayoutInflater.from(context);
		checkArray = new HashMap<Integer, ThumbnailItem>();
		this.flag = flag;
		this.context = context;
	}

	public void checked(int position) {
		doCheck(position);
		this.notifyDataSetChanged();
	}

	/**
	 * Toggles each of the first size positions rather than setting them, so a position already
	 * checked becomes unchecked; size above getCount() makes getItem throw.
	 */
	public void invertChecked(int size) {
		for (int i = 0; i < size; i++) {
			doCheck(i);
		}
		this.notifyDataSetChanged();
	}

	private void doCheck(int position) {
		ThumbnailItem item = this.getItem(position);
		if (item.isCheck()) {
			item.setCheck(false);
			checkArray.remove(position);
		} else {
			item.setCheck(true);
			checkArray.put(position, item);
		}
	}

	/**
	 * Returns the map field itself, so callers see later toggles and any change they make reaches
	 * the adapter.
	 */
	public Map<Integer, ThumbnailItem> getCheckList() {
		return checkArray;
	}

	public void addPhoto(ThumbnailItem item) {
		this.add(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		ThumbnailItem item = this.getItem(position);
		// A null item gets a bare inflated view with no holder tag and no image binding.
		if (item == null) {
			view = inflater.inflate(RESOURCE, null);
		} else {
			// Recycled views carry their ViewHolder in the tag, saving the findViewById lookups on
			// each bind.
			if (convertView == null) {
				view = inflater.inflate(RESOURCE, null);
				holder = new ViewHolder();
				holder.background = view.findViewById(R.id.image_background);
				holder.one = (ImageView) view.findViewById(R.id.imageView1);
				holder.check = (ImageView) view.findViewById(R.id.check);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			setView(item, holder);
		}
		return view;
	}

	private void setView(ThumbnailItem item, ViewHolder holder) {
		// Flags 2001 and 2012 show the bitmap as is; any other flag draws it through Utils.makeBmp
		// with the play overlay drawable. Flags 2012 and 2013 then hide the check mark and skip
		// the background update.
		if (flag == 2001 || flag == 2012) {
			holder.one.setImageBitmap(item.getBitmap());
		} else {
			holder.one.setImageDrawable(Utils.makeBmp(context, item.getBitmap(), R.drawable.player_play_click));
		}
		if (flag == 2012 || flag == 2013) {
			holder.check.setVisibility(View.GONE);
			return;
		}
		holder.check.setVisibility(View.VISIBLE);
		// Background and check icon are set in both branches so a recycled view never keeps the
		// look of the item it showed before.
		if (item.isCheck()) {
			holder.background.setBackgroundResource(R.drawable.gridview_item_src_bg_pressed);
			holder.check.setImageResource(R.drawable.lw_small_editable_mode_checked_tag);
		} else {
			holder.background.setBackgroundResource(R.drawable.gridview_item_src_bg_selector);
			holder.check.setImageResource(R.drawable.lw_small_editable_mode_unchecked_tag);
		}
	}

	private class ViewHolder {
		View	background;
		ImageView	one;
		ImageView	check;
	}
}
