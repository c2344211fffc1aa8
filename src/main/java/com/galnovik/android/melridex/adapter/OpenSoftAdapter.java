/*
 * Lists OpenSoft entries with a name, an image resource and a download button whose tag holds the
 * row position for a shared click listener. The list starts null and is supplied by setDatas,
 * which does not notify the view.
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
import com.galnovik.android.melridex.bean.OpenSoft;

import java.util.List;

public class OpenSoftAdapter extends BaseAdapter {
	private List<OpenSoft> datas;
	private Context context;
	private LayoutInflater inflater;
	private View.OnClickListener onClickListener; // listView上的点击事件监听器
	
	public OpenSoftAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		// datas is read directly, so setDatas must be called before the adapter is attached to a
		// list.
		return 	datas.size();
	}

	public OpenSoft getItem(int position) {
		return	 datas.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	
	public List<OpenSoft> getDatas() {
		return datas;
	}

	public void setDatas(List<OpenSoft> datas) {
		this.datas = datas;
	}
	
	/**
	 * Empties the shared list in place when one is present, without notifying the view.
	 */
	public void clear() {
		if (datas != null) {
			datas.clear();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OpenSoft item = datas.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lw_popup_download_tip_item, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.soft_name = (TextView) convertView
					.findViewById(R.id.soft_name);
			holder.soft_img = (ImageView)convertView.findViewById(R.id.soft_img);
			holder.soft_down = (TextView)convertView.findViewById(R.id.soft_down);
			// The listener is set only at inflation, so setOnClickListener must be called before
			// rows are created to reach them.
			holder.soft_down.setOnClickListener(onClickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Refreshed on every bind because a recycled row may have shown another position.
		holder.soft_down.setTag(position);
		// Positions 0 and 1 are selected so selector resources can mark the first two entries.
		holder.soft_name.setSelected(position <= 1);
		holder.soft_img.setSelected(position <= 1);
		holder.soft_name.setText(item.getName());
		
		holder.soft_img.setImageResource(item.getImage());

		return convertView;
	}
	
	private static class ViewHolder {
		TextView soft_name;
		ImageView soft_img;
		TextView soft_down;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}


}
