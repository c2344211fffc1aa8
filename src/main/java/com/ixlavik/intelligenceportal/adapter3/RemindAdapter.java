/*
 * Shows RingTime reminders, each row with a time text, a flag icon and a delete button. Clicks are
 * handed to RemindFlagClickListener and RemindDeleteClickListener, which change the shared reminds
 * list. The reminds field is package-visible so those listeners can edit it. remindFlag is one
 * scratch field for all rows: getView writes it for each row it binds, and the flag listener
 * overwrites it on each toggle.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.my.calendar.RingTime;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class RemindAdapter extends BaseAdapter {

	private final Context	context;
	/**
	 * Read and changed by the click listeners. It may be null, in which case getCount returns 0.
	 */
	final List<RingTime>	reminds;

	public RemindAdapter(Context context, List<RingTime> reminds) {
		super();
		this.context = context;
		this.reminds = reminds;
	}

	@Override
	public int getCount() {
		return reminds == null ? 0 : reminds.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when nothing is recycled; the holder in the tag lets reused rows skip the
		// view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.reminditem, null);
			holder.timeLayout = (LinearLayout) convertView
					.findViewById(R.id.linear);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.img_del);
			holder.remindLabel = (TextView) convertView
					.findViewById(R.id.remind);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.reminddata);
			holder.flagIcon = (ImageView) convertView
					.findViewById(R.id.img_remind);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (reminds != null) {
			holder.dateText.setText(reminds.get(position).getRemindTime());
			remindFlag = reminds.get(position).getRemindFlagNew();
			// A flag of exactly "0" shows check_orange; any other value, including null, shows
			// check_out.
			if ("0".equals(remindFlag)) {
				holder.flagIcon.setBackgroundResource(R.drawable.check_orange);
			} else {
				holder.flagIcon.setBackgroundResource(R.drawable.check_out);
			}
			// New listeners are attached on every bind, so a recycled row's icon and button act on
			// the position the row now shows.
			holder.flagIcon.setOnClickListener(new RemindFlagClickListener(
					this, position, holder));
			// The delete button is visible only for the exact string "1". Any other value hides it
			// with GONE, which also frees its space in the row.
			if ("1".equals(reminds.get(position).getIsDelete())) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
			holder.deleteButton
					.setOnClickListener(new RemindDeleteClickListener(this,
							position));
		}
		return convertView;
	}

	final class ViewHolder {
		private LinearLayout	timeLayout;
		private ImageView		deleteButton;
		private TextView		remindLabel;
		private TextView		dateText;
		/**
		 * Package-visible because RemindFlagClickListener changes the icon directly.
		 */
		ImageView				flagIcon;
	}

	float				startX;
	float				startY;
	/**
	 * Holds only the value last written by getView or a toggle, not any single row's state.
	 */
	String				remindFlag;

}
