/*
 * Lists the user's bound vehicles by plate number. Each row shows either a delete icon or an
 * arrow, depending on an adapter-wide edit state and the car's own state. A tap on delete goes
 * through DriverCarDeleteListener and DriverCarUnbindCallback, which read this adapter's activity,
 * car list and network client directly. Replacing the list with setDriverCars does not redraw
 * anything by itself; the caller has to notify the adapter.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.my.traffic.DriverCarEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * "我"的车辆列表Adapter
 */
public final class DriverCarAdapter extends BaseAdapter {
	BaseActivity activity;
	List<DriverCarEntity> driverCars;
	HttpRequestManager netClient;
	/**
	 * Adapter-wide mode, "0" by default; only "1" lets rows show the delete icon.
	 */
	private String checkState = "0";

	/**
	 * 构造函数
	 */
	public DriverCarAdapter(Context context, List<DriverCarEntity> driverCars, HttpRequestManager netClient) {
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity) context;
		this.driverCars = driverCars;
		this.netClient = netClient;
	}

	public final String getCheckState() {
		return this.checkState;
	}

	public final void setCheckState(String checkState) {
		this.checkState = checkState;
	}

	@Override
	public final int getCount() {
		// The list must be non-null, since its size is read directly.
		return driverCars.size();
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		DriverCarViewHolder holder=null;
		if (convertView == null) {
			holder = new DriverCarViewHolder();

			convertView = LayoutInflater.from(activity).inflate(R.layout.family_car_card_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
			holder.arrowIcon = (ImageView) convertView.findViewById(com.galnovik.android.melridex.R.id.my_fund_arrow);

			convertView.setTag(holder);
		} else {
			holder = (DriverCarViewHolder) convertView.getTag();
		}

		//解绑车辆
		DriverCarEntity car = driverCars.get(position);
        // The delete icon shows only in mode "1", for a car whose state is not "2" and whose
        // getIscuur value is not "0"; every other row shows the arrow instead.
        if("1".equals(this.checkState) && !"2".equals(car.getCheckState()) && !"0".equals(car.getIscuur())) {
			holder.deleteIcon.setVisibility(View.VISIBLE);//删除
			holder.arrowIcon.setVisibility(View.GONE);//箭头
        } else {
			holder.deleteIcon.setVisibility(View.GONE);
			holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so its captured position always matches the
        // row the recycled view now shows.
        holder.deleteIcon.setOnClickListener(new DriverCarDeleteListener(this, position));

        //显示车牌号
		if("2".equals(car.getCheckState())) {
			String name = car.getDriverCarId() + "(审核中)";
			// The text is split at the first "(". For the plate "A12345" the full text has 11
			// characters and end is 6, so characters 0 to 5 take color_3 and characters 6 to 10
			// take my_gray.
			int end = name.indexOf("(");
			SpannableString textSpan = new SpannableString(name);
			textSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_3)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.my_gray)), end, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(textSpan);
		} else {
			holder.nameText.setText(car.getDriverCarId());
		}

        return convertView;
	}

	public final void setDriverCars(List<DriverCarEntity> list) {
		this.driverCars = list;
	}

	/**
	 * 车辆列表条目ViewHolder
	 */
	final class DriverCarViewHolder {
		private TextView nameText;//车牌号
		private ImageView deleteIcon;
		private ImageView arrowIcon;
	}
}
