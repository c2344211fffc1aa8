/*
 * Shows Details as file rows with a checkbox and tracks checked rows in two places: each item's
 * click flag and a map from position to a ThumbnailItem holding the icon and object path. checked
 * and invertChecked toggle rows through doCheck and then redraw, and getView reads the click flag
 * back to set each checkbox. Only rows that pass doCheck's file-type test ever enter the map.
 */
package com.galnovik.android.melridex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.model.ThumbnailItem;
import com.galnovik.android.melridex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 可勾选的文件列表ListView的Adapter
 */
@SuppressLint("UseSparseArrays")
public class FileBrowserAdapter extends ArrayAdapter<Details> {
	
	private LayoutInflater inflater;
	
	private Context context;
	
	private int RESOURCE;
	
	/**
	 * Keys are the row positions at the time each row was checked.
	 */
	private Map<Integer ,ThumbnailItem> checkArray = new HashMap<Integer ,ThumbnailItem>();//设置当前选中状态
	
	static class ViewHolder {
		
		ImageView imgIV;
		
		ImageView imgMedia;
		
		ImageView imgarIv;
		
		TextView sizeTV;
		
		TextView nameTV;
		
		CheckBox check;
	}
	
	public FileBrowserAdapter(Context context, ArrayList<Details> detailsList,
            int textViewResourceId) {
        super(context, textViewResourceId, detailsList);
        this.context = context;
        this.RESOURCE = textViewResourceId;
        this.inflater = LayoutInflater.from(context);
    }
	
	public void checked(int position){
		doCheck(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Toggles every row from 0 to count-1, so checked rows become unchecked and the rest become
	 * checked; with row 0 checked and row 1 not, a count of 2 leaves only row 1 in the map. count
	 * must not exceed getCount, or getItem fails.
	 */
	public void invertChecked(int count){
		for(int i = 0;i<count; i++){
			doCheck(i);
		}
		notifyDataSetChanged();
	}
	
	private void doCheck(int position){
		Details item = this.getItem(position);
		// Items whose file type is above zero are skipped, so toggling them changes nothing.
		if(item.getFileType()<=0){
			if(item.isClick()){
				item.setClick(false);
				checkArray.remove(Integer.valueOf(position));
			}else{
				item.setClick(true);
				checkArray.put(position, new ThumbnailItem(item.getIcon(),item.getObjectPath()));
			}
		}
	}
	
	/**
	 * Returns the live map, so later toggles show up in it and changes made by the caller affect
	 * this adapter.
	 */
	public Map<Integer ,ThumbnailItem> getCheckList(){
		return checkArray;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Details item = this.getItem(position);
		if (item == null) {
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(RESOURCE, null);
			holder = new ViewHolder();
			holder.imgIV = (ImageView) convertView.findViewById(R.id.ImageView01);
			holder.imgMedia = (ImageView) convertView.findViewById(R.id.ImageView02);
			holder.imgarIv = (ImageView) convertView.findViewById(R.id.image_arrow);
			holder.nameTV = (TextView) convertView.findViewById(R.id.d_name_tv);
			holder.sizeTV = (TextView) convertView.findViewById(R.id.d_size_tv);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nameTV.setText(item.getName());
		
		holder.imgarIv.setVisibility(View.GONE);
		// The checkbox is hidden and made non-clickable so row clicks routed through checked drive
		// its state; it is shown only for plain file rows.
		holder.check.setVisibility(View.GONE);
		holder.check.setClickable(false);
		if ("bt_folder".equals(item.getIcon())) {
			holder.sizeTV.setText(context.getResources().getString(R.string.normal_folder));
		} else if("back_up_level".equals(item.getIcon())){
			holder.sizeTV.setText("");
		} else {
			holder.sizeTV.setText(context.getResources().getString(R.string.file_size)
                    + Utils.getSize(item.getSize()));
			holder.check.setVisibility(View.VISIBLE);
			holder.check.setChecked(item.isClick());
		}

		Bitmap newThumb = null;
		String thumbnailPath = item.getThumbnail();
		// A thumbnail path of "-1" skips loading and leaves newThumb null, so the icon fallback is
		// used.
		if(!"-1".equals(thumbnailPath)){
			newThumb = Utils.getThumbnail(context, thumbnailPath, item.getIcon());
		}
		holder.imgMedia.setVisibility(View.GONE);
		if (newThumb != null && !newThumb.isRecycled()) {
			holder.imgIV.setImageBitmap(newThumb);
			if("bt_avi".equals(item.getIcon())){
				holder.imgMedia.setVisibility(View.VISIBLE);
			}
		} else {
			holder.imgIV.setImageResource(Utils.getDetailsIcon(context, item));
		}
		return convertView;
	}
}
