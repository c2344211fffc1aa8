/*
 * Renders one row per road traffic item with a thumbnail, road name, direction and congestion
 * text. Thumbnails come from PictureCache, keyed by the update time followed by the image URL. On
 * a miss, the adapter marks the key as being written and asks HttpRequestManager to fetch the
 * image, so repeated getView calls for the same key do not send duplicate requests. The row shows
 * the default image until a later getView call finds the bitmap in the cache.
 */
package com.ixlavik.intelligenceportal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.pronunciation.VoiceTrafficItemParse;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PictureCache;
import com.ixlavik.intelligenceportal.utils.VoicePlayer2;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 路况数据适配器
 * 
 */
public final class TrafficAdapter extends BaseAdapter {

	private Context context;
	private List<VoiceTrafficItemParse> items = null;
	private LayoutInflater inflater;
	private HttpRequestManager requests;
	private double ratio = .7;

	public TrafficAdapter(Context context, List<VoiceTrafficItemParse> items,
			HttpRequestManager requests) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, not copied, so getCount and getView see changes
		// the caller makes to it.
		this.items = items;
		this.requests = requests;
	}

	public int getCount() {

		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public final class TrafficViewHolder {
		ImageView image;
		TextView roadName;
		TextView direction;
		TextView status;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		TrafficViewHolder holder = null;
		if (convertView == null) {
			holder = new TrafficViewHolder();
			convertView = inflater.inflate(R.layout.v_traffic_road, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.traffic_img);
			holder.roadName = (TextView) convertView.findViewById(R.id.tv_1);
			holder.direction = (TextView) convertView.findViewById(R.id.tv_2);
			holder.status = (TextView) convertView.findViewById(R.id.tv_3);
			convertView.setTag(holder);
		} else {
			holder = (TrafficViewHolder) convertView.getTag();
		}

		final VoiceTrafficItemParse topic = items.get(position);
		// Reset to the default first because a recycled row may still show another item's bitmap.
		holder.image.setImageResource(R.drawable.v_traffic_defaut);
		if (topic.getPic() != null && !topic.getPic().equals("") && topic.getUPDATETIME() != null) {
			String url = "http://zxnj.jtonline.cn/njits_app" + topic.getPic();
			String updatetime = topic.getUPDATETIME();
			// Putting the update time before the URL gives each image version its own key, so a
			// new update time misses the cache and starts a fresh fetch instead of reusing an
			// older bitmap.
			String key = updatetime+url;
			
			Bitmap bitmap = VoicePlayer2.roundCorners(PictureCache.getBitmap(key));
			if (bitmap != null){
				holder.image.setImageBitmap(bitmap);
			} else if (!PictureCache.isWriting(key)){
				// 未缓存且未在下载中, 请求图片
				PictureCache.markWriting(key);
				requests.searchImage(url, updatetime);
			}
		}
		holder.roadName.setText(topic.getROAD_NAME());
		// Codes A, B and C map to three level texts; any other code leaves the level empty, so the
		// status shows only its label.
		String temp = topic.getCONG_LEVEL();
		String level = "";
		if (temp.equals("A")) {
			level = "拥堵";
		} else if (temp.equals("B")) {
			level = "缓行";
		} else if (temp.equals("C")) {
			level = "一般";
		}
		holder.direction.setText(topic.getDIRECTION());
		holder.status.setText("路况等级:" + level);

		return convertView;
	}
}
