/*
 * Supplies a fixed number of square grid cells with no backing items, whose selection state is
 * kept per position in a sparse boolean map. click flips one position and refreshes the view,
 * getView reads the map to show the check mark and selected state, and getCheckedIndexs collects
 * the positions currently set. Cell size is worked out once, on the first getView call, from the
 * screen width.
 */
package com.galnovik.android.melridex.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	private int count;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * -1 means the cell width is not computed yet; getView fills it once and reuses it for every
	 * later cell.
	 */
	private int imgWidth = -1;
	private SparseBooleanArray checkArray;

	public AlbumAdapter(Context context, int count) {
		this.context = context;
		this.count = count;
		inflater = LayoutInflater.from(context);
		checkArray = new SparseBooleanArray();
	}

	public void click(int position) {
		Boolean selected = checkArray.get(position, false);
		checkArray.put(position, !selected);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Only keys already stored are visited, so positions never clicked are absent, and positions
	 * clicked twice are stored as false and skipped.
	 */
	public List<Integer> getCheckedIndexs() {
		List<Integer> indexs = new ArrayList<Integer>();
		for (int index = 0; index < checkArray.size(); index ++) {
			int key = checkArray.keyAt(index);
			Boolean selected = checkArray.get(key, false);
			if(selected) {
				indexs.add(key);
			}
		}
		return indexs;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (imgWidth == -1) {
			// The context must be an Activity for this cast to succeed.
			imgWidth = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth();
			int padding = parent.getPaddingLeft() + parent.getPaddingRight();
			// In a GridView the width is split into two columns after removing padding and
			// spacing: screen 1080, padding 20+20, spacing 10 gives (1080-40-20)/2 = 510. Any
			// other parent keeps the full screen width.
			if (parent instanceof GridView) {
				padding += context.getResources().getDimensionPixelSize(
						R.dimen.lw_cloud_album_gridview_hor_spacing) * 2;	
				imgWidth = (imgWidth - padding) / 2;
			}
		}
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lw_photobackup_gridview_item, parent, false);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.cb = (ImageView) convertView.findViewById(R.id.imgListCBPhoto);
			vh.img = (RoundedImageView) convertView.findViewById(R.id.imgListPic);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Boolean selected = checkArray.get(position, false);
		vh.cb.setVisibility(selected ? View.VISIBLE : View.GONE);
		vh.img.setSelected(selected);
		vh.cb.setSelected(selected);
		vh.img.getLayoutParams().width = imgWidth;
		vh.img.getLayoutParams().height = imgWidth;
		// The cell is two pixels larger than its image in each direction.
		convertView.getLayoutParams().width = imgWidth + 2;
		convertView.getLayoutParams().height = imgWidth + 2;
		return convertView;
	}

	private static class ViewHolder {
		RoundedImageView img;
		ImageView cb;
	}
}
