/*
 * Lists city groups, each row showing either a title or a divider line above a nested grid of that
 * group's cities. Every bind gives the row's GridView a fresh CityMoreGridAdapter and fixes the
 * grid's height by measuring cells up front. It also attaches a GroupItemClickListener, which
 * reads this adapter's context, activity, verify handler and selected tag. reportVisit sends a
 * visit record through an HttpRequestManager tied to the caller's handler.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal_demo.model.CityGroup;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;

public final class CityGroupAdapter extends BaseAdapter {
	public Context context;
	public BaseActivity activity;
	public List<CityGroup> groups;
	PluginLauncher plugManager;
	private Handler handler;
	private HttpRequestManager netRequester;
	Object selectedTag;
	/**
	 * Built from this adapter in the constructor; GroupItemClickListener registers it on
	 * IpApplication before starting a verify flow.
	 */
	Handler verifyHandler;
	private boolean showTitles;

	public CityGroupAdapter(BaseActivity activity, Context context, List<CityGroup> groups, Handler handler, boolean showTitles) {
		this.verifyHandler = new HomeMenuHandler(this);
		this.context = context;
		this.activity = activity;
		this.groups = groups;
		this.handler = handler;
		this.netRequester = new HttpRequestManager(context, handler);
		this.plugManager = new PluginLauncher(context);
		this.showTitles = showTitles;
	}

	public final int getCount() {
		return this.groups.size();
	}

	public final java.lang.Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CityGroupAdapter.GroupHolder holder;
		if (convertView == null) {
			holder = new CityGroupAdapter.GroupHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.new_city_more_group, (ViewGroup)null);
			holder.titleView = (TextView)convertView.findViewById(R.id.textTitle);
			holder.gridView = (GridView)convertView.findViewById(R.id.newGridView);
			holder.lineView = (LinearLayout)convertView.findViewById(R.id.linearLine);
			convertView.setTag(holder);
		} else {
			holder = (CityGroupAdapter.GroupHolder)convertView.getTag();
		}

		CityGroup group = this.groups.get(position);
		List<CityMainName> items = group.getItems();
		// An empty group hides both header views, and its grid gets zero height below.
		if(items.size() == 0){
			holder.titleView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
		}else{
			// showTitles chooses between the text header and the plain divider line, and only one
			// of them is visible.
			if (this.showTitles) {
				holder.titleView.setText(group.title);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.GONE);
			} else {
				holder.titleView.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.VISIBLE);
			}
		}
		// A new CityMoreGridAdapter, with its own cache, is created on every bind of this row.
		CityMoreGridAdapter gridAdapter = new CityMoreGridAdapter(this.context, items);
		holder.gridView.setAdapter(gridAdapter);
		GridView gridView = holder.gridView;
		//按行数计算GridView高度
		int itemCount = items.size();
		int remainder = itemCount % 4;
		// Rows are itemCount / 4 rounded up. Example: 6 items leaves remainder 2, so 2 rows; 8
		// items gives 2 rows; 0 items gives 0.
		int rowCount = remainder != 0 ? itemCount / 4 + 1 : itemCount / 4;
		int totalHeight = 0;

		int rowHeight;
		// Each pass builds cell number row with no recycled view, measures it unconstrained, and
		// uses that as the row's height. The update clause adds rowHeight after the body has set
		// it.
		for(int row = 0; row < rowCount; totalHeight += rowHeight) {
			View rowView = gridAdapter.getView(row, null, gridView);
			rowView.measure(0, 0);
			rowHeight = rowView.getMeasuredHeight();
			++row;
		}

		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		// An explicit height makes the grid as tall as all of its rows inside the list row.
		layoutParams.height = totalHeight;
		gridView.setLayoutParams(layoutParams);
		holder.gridView.setOnItemClickListener(new GroupItemClickListener(this, items));
		return convertView;
	}

	public final void reportVisit(String visitPath) {
		HashMap params = new HashMap();
		params.put("visitPath", visitPath);
		// The response goes to the handler given to the constructor. If the requester has been
		// cleared, it is rebuilt with that handler first.
		params.put("loginStatus", (IpApplication.getInstance().getRealNameState().equals("2") ? "1" : "0"));
		if (this.netRequester == null) {
			this.netRequester = new HttpRequestManager(this.context, this.handler);
		}

		this.netRequester.sendEncryptedRequest(157, params);
	}

	final class GroupHolder {
		private TextView titleView;
		private GridView gridView;
		private LinearLayout lineView;
	}
}
