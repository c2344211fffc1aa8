/*
 * Backs an expandable list of air-quality stations. Each group row from groupData shows place, AQI
 * and level, and each group has exactly one child with an AQI scale marker plus a day chart and a
 * year chart. childData and chartData are keyed by the group index written as a decimal string, so
 * group 2 reads key "2". getChildView places the marker with layout weights, colors text through
 * WeatherUtils, and feeds the charts only when childData has the group's key.
 */
package com.ixlavik.intelligenceportal.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.city.weather.Aqi4Year;
import com.ixlavik.intelligenceportal.activity.city.weather.WeatherChartViewForDay;
import com.ixlavik.intelligenceportal.activity.city.weather.WeatherChartViewForYear;
import com.ixlavik.intelligenceportal.utils.WeatherUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WeatherExpandableAdapter extends BaseExpandableListAdapter
{

	private LayoutInflater inflater;

	private Activity activity;

	/**
	 * Values for the day chart, one per hour label, keyed "0", "1" and so on by group position.
	 */
	private Map<String, int[]> childData;

	/**
	 * Data for the year chart, keyed the same way as childData.
	 */
	private Map<String, HashMap<String, List<Aqi4Year>>> chartData;

	private List<HashMap<String, String>> groupData;

	public WeatherExpandableAdapter(Activity activity,
			List<HashMap<String, String>> groupData,
			Map<String, int[]> childData,
			Map<String, HashMap<String, List<Aqi4Year>>> chartData)
	{
		this.activity = activity;
		this.childData = childData;
		this.chartData = chartData;
		this.groupData = groupData;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, so the list cannot keep identities across data changes.
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		WeatherChildViewHolder holder;
		if (convertView == null)
		{
			holder = new WeatherChildViewHolder();
			convertView = inflater.inflate(R.layout.weather_aqi_child_item,
					null);
			holder.sideIcon = (ImageView) convertView
					.findViewById(R.id.jiao_x);
			holder.fillText = (TextView) convertView
					.findViewById(R.id.tianchong_text);
			holder.countText = (TextView) convertView.findViewById(R.id.dushu);
			holder.levelText = (TextView) convertView.findViewById(R.id.jibie);
			holder.jiaoLinear = (LinearLayout) convertView
					.findViewById(R.id.jiao_linear);
			holder.dayChart = (WeatherChartViewForDay) convertView
					.findViewById(R.id.pv1);
			holder.yearChart = (WeatherChartViewForYear) convertView
					.findViewById(R.id.pv2);
			holder.dayScroll = (HorizontalScrollView) convertView
					.findViewById(R.id.scrollview_day);
			holder.yearScroll = (HorizontalScrollView) convertView
					.findViewById(R.id.scrollview_year);
			convertView.setTag(holder);
		} else
		{
			holder = (WeatherChildViewHolder) convertView.getTag();
		}
		LinearLayout.LayoutParams flp;
		LinearLayout.LayoutParams slp;
		String wuranChendu;
		// Parsed from the "jance_num" string; a non-numeric value throws a NumberFormatException.
		int aqi = Integer.parseInt(groupData.get(groupPosition)
				.get("jance_num"));
		// 按AQI区间设置指示图标及其位置权重
		if (0 < aqi && aqi <= 50)
		{
			// For AQI 1 to 200 the fill and marker weights sum to 300: aqi 80 gives fill 220 and
			// marker 80.
			holder.sideIcon.setBackgroundResource(R.drawable.jiao_1);
			flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			flp.weight = 300 - aqi;
			holder.fillText.setLayoutParams(flp);
			slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			slp.weight = aqi;
			holder.jiaoLinear.setLayoutParams(slp);
		} else if (50 < aqi && aqi <= 100)
		{
			holder.sideIcon.setBackgroundResource(R.drawable.jiao_2);
			flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			flp.weight = 300 - aqi;
			holder.fillText.setLayoutParams(flp);
			slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			slp.weight = aqi;
			holder.jiaoLinear.setLayoutParams(slp);
		} else if (100 < aqi && aqi <= 150)
		{
			holder.sideIcon.setBackgroundResource(R.drawable.jiao_3);
			flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			flp.weight = 300 - aqi;
			holder.fillText.setLayoutParams(flp);
			slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			slp.weight = aqi;
			holder.jiaoLinear.setLayoutParams(slp);
		} else if (150 < aqi && aqi <= 200)
		{
			holder.sideIcon.setBackgroundResource(R.drawable.jiao_4);
			flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			flp.weight = 300 - aqi;
			holder.fillText.setLayoutParams(flp);
			slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			slp.weight = aqi;
			holder.jiaoLinear.setLayoutParams(slp);
		} else if (200 < aqi && aqi <= 300)
		{
			// For AQI 201 to 300 the weights sum to 600: aqi 250 gives fill 150 and marker 450.
			holder.sideIcon.setBackgroundResource(R.drawable.jiao_5);
			flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			flp.weight = 400 - aqi;
			holder.fillText.setLayoutParams(flp);
			slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			slp.weight = 200 + aqi;
			holder.jiaoLinear.setLayoutParams(slp);
		} else if (300 < aqi && aqi <= 500)
		{
			// For AQI 301 to 500 the weights sum to 1200: aqi 400 gives fill 100 and marker 1100.
			// An AQI of 0 or less, or above 500, matches no band and leaves the icon and weights
			// as they were.
			holder.sideIcon.setBackgroundResource(R.drawable.jiao_6);
			flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			flp.weight = 500 - aqi;
			holder.fillText.setLayoutParams(flp);
			slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			slp.weight = 700 + aqi;
			holder.jiaoLinear.setLayoutParams(slp);
		}
		wuranChendu = groupData.get(groupPosition).get("wuran_chendu");
		// Shows the parsed integer, so a string such as "080" appears as 80.
		holder.countText.setText(aqi + "");
		holder.levelText.setText(wuranChendu);
		// Count and level share one color resource id chosen by WeatherUtils from the AQI.
		holder.countText.setTextColor(activity.getResources().getColor(
				WeatherUtils.getInstance().getAqiColor(aqi)));
		holder.levelText.setTextColor(activity.getResources().getColor(
				WeatherUtils.getInstance().getAqiColor(aqi)));
		// When the key is missing, neither chart receives data, so a recycled child keeps the
		// charts it showed before.
		if (childData.containsKey(groupPosition + ""))
		{
			// One label per hourly value, from "0:00" upward; 24 values give "0:00" to "23:00".
			String[] xValue1 = new String[childData.get(groupPosition + "").length];
			for (int i = 0; i < xValue1.length; i++)
			{
				xValue1[i] = i + ":00";
			}
			holder.dayChart.setInfo(xValue1,
					childData.get(groupPosition + ""));
			// The scroll view is passed to the chart before invalidate, which then redraws with
			// the new data.
			holder.dayChart.setScrollView(holder.dayScroll);
			holder.dayChart.invalidate();
			// Date.getMonth counts from 0, so adding 1 gives the number of months up to and
			// including the current one; in March the labels are "1", "2" and "3".
			String[] xValue2 = new String[new Date().getMonth() + 1];
			for (int i = 0; i < xValue2.length; i++)
			{
				xValue2[i] = (i + 1) + "";
			}
			// chartData.get returns null for a missing key, and that null is passed to the chart
			// unchanged.
			holder.yearChart.setInfo(xValue2,
					chartData.get(groupPosition + ""));
			holder.yearChart.setScrollView(holder.yearScroll);
			holder.yearChart.invalidate();
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Every group has exactly one child, which holds the marker and both charts.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// Returns the group's raw string map.
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		WeatherGroupViewHolder holder;
		if (convertView == null)
		{
			holder = new WeatherGroupViewHolder();
			convertView = inflater.inflate(R.layout.city_weather_item, null);

			holder.placeText = (TextView) convertView
					.findViewById(R.id.jiance_place);
			holder.numText = (TextView) convertView
					.findViewById(R.id.jiance_num);
			holder.arrowView = (ImageView) convertView
					.findViewById(com.dorvilix.traffic.app.R.id.arrow);
			holder.pollutionText = (TextView) convertView
					.findViewById(R.id.wuran_chendu);
			convertView.setTag(holder);
		} else
		{
			holder = (WeatherGroupViewHolder) convertView.getTag();
		}
		// The arrow reflects the expanded state and is set on every bind, since recycled group
		// views keep the old image.
		if (isExpanded)
		{
			holder.arrowView.setBackgroundResource(R.drawable.list_arrow_down);
		} else
		{
			holder.arrowView.setBackgroundResource(R.drawable.list_arrowright);
		}
		holder.placeText.setText(groupData.get(groupPosition).get("jiance_place"));
		holder.numText.setText(groupData.get(groupPosition)
				.get(
						"jance_num"));
		String entity = groupData.get(groupPosition).get("wuran_chendu");
		holder.pollutionText.setText(entity);
		// The "jance_num" string is parsed separately for each text color, so a non-numeric value
		// throws here as well.
		holder.numText.setTextColor(activity.getResources().getColor(
				WeatherUtils.getInstance().getAqiColor(
						Integer.parseInt(groupData.get(groupPosition)
								.get("jance_num")))));
		holder.pollutionText.setTextColor(activity.getResources().getColor(
				WeatherUtils.getInstance().getAqiColor(
						Integer.parseInt(groupData.get(groupPosition)
								.get("jance_num")))));
		return convertView;
	}

	private final class WeatherGroupViewHolder
	{
		private TextView placeText;

		private TextView numText;

		private ImageView arrowView;

		private TextView pollutionText;
	}

	private final class WeatherChildViewHolder
	{
		private ImageView sideIcon;

		private TextView fillText;

		private TextView countText;

		private TextView levelText;

		private LinearLayout jiaoLinear;

		private WeatherChartViewForDay dayChart;

		private HorizontalScrollView dayScroll;

		private WeatherChartViewForYear yearChart;

		private HorizontalScrollView yearScroll;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// With one child per group, the id is always 0.
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Ignores childPosition and returns the group's hourly int array, or null when childData
		// has no entry for the group.
		return childData.get(groupPosition + "");
	}
}
