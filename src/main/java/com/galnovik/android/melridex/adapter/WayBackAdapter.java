/*
 * Lists contact history entries as a mixed list of day headers and upload records. getView picks
 * the layout per entry: an entry with non-empty contents becomes a day row showing its date. An
 * entry with empty or null contents but a time becomes a record row built from its JSON summary,
 * and the rest fall back to a day row. The restore button on a record row calls reBackData on the
 * hosting context when it is a WayBackActivity.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.WayBackActivity;
import com.melridex.client.model.LContactHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该 adapter 用于把 history 中的数据按对应的时间列表进行显示
 */
public class WayBackAdapter extends ArrayAdapter<LContactHistory> {
	/**
	 * The log tag uses the activity's class name, so adapter errors appear under that activity's
	 * tag.
	 */
	private static final String	TAG			= WayBackActivity.class.getName();
	private LayoutInflater	inflater;
	Context context;

	public WayBackAdapter(Context context, ArrayList<LContactHistory> list) {
		super(context, R.layout.lw_way_bak_time_item, list);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//数据源中的一个项
		final LContactHistory history = this.getItem(position);
		View view = null;
		//分类
		if (history.contents != null
				&& !history.contents.isEmpty()) {
			// convertView is ignored; each call inflates a new row, so a row built with one of the
			// two layouts is never reused for the other.
			view = inflater.inflate(R.layout.lw_way_bak_time_item, parent, false);
			final TextView timeView = (TextView) view.findViewById(R.id.lw_way_back_time_tip);
			timeView.setText(history.date);
			//真实的数据
		} else if (history.contents == null
				|| history.contents.isEmpty()) {
			if (history.time != null && !history.time.trim().isEmpty()) {
				view = inflater.inflate(R.layout.lw_way_bak_info_item, parent, false);
				try {
					// The summary must be JSON with "rev", "add_count" and "count" keys; bad JSON
					// or a missing key logs the error and returns the record row, with fields set
					// before the failure kept and the rest left as in the layout.
					JSONObject mJsonObject = new JSONObject(history.summary);
					final String tipInfo = context.getString(R.string.lw_way_bak_item_tips, mJsonObject.getString("rev"), mJsonObject.getString("add_count"));

					TextView.class.cast(view.findViewById(R.id.lw_way_back_time_view)).setText(history.time);
					TextView.class.cast(view.findViewById(R.id.lw_way_back_item_upload_count)).setText(mJsonObject.getString("count"));
					TextView.class.cast(view.findViewById(R.id.lw_way_back_item_tips)).setText(tipInfo);
					TextView.class.cast(view.findViewById(R.id.lw_way_back_item_device_view)).setText(history.device_name);
					Button.class.cast(view.findViewById(R.id.lw_way_back_reback_btn)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only a WayBackActivity context can restore; with any other host the
							// button does nothing.
							if (context instanceof WayBackActivity) {
								WayBackActivity.class.cast(context).reBackData(history);
							}
						}
					});
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				// A day without uploads, or an entry without a time, shows as a day row.
				view = inflater.inflate(R.layout.lw_way_bak_time_item, parent, false);
				((TextView) view.findViewById(R.id.lw_way_back_time_tip)).setText(history.date);
			}
		}
		return view;
	}

	/**
	 * Appends one entry; ArrayAdapter notifies observers while notifyOnChange is left at its
	 * default.
	 */
	public void setDate(LContactHistory mLContactHistory) {
		this.add(mLContactHistory);
	}

	/**
	 * Appends all entries in list order after any already present.
	 */
	public void setHistory(List<LContactHistory> history) {
		this.addAll(history);
	}

}
