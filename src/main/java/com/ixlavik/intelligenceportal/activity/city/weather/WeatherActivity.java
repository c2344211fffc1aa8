/*
 * Shows a weather and air-quality screen. onCreate binds the views and sends three requests: 35
 * for the forecast and AQI, 310 for a 24-hour AQI series and 309 for a yearly one. Each response
 * reaches onPostHandle, which fills the views from its JSON. Monitor points from response 35
 * become groups of an ExpandableListView. Expanding a group fetches that point's 310 and 309
 * series through a separate handler that sets responseGroupPosition, so onPostHandle stores them
 * in the static dayResultMap and yearResultMap, keyed by group position, instead of drawing the
 * top charts. Because the list sits inside a ScrollView, setListViewHeight recomputes its height
 * when data arrives, a group collapses or a cached group expands.
 */
package com.ixlavik.intelligenceportal.activity.city.weather;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.adapter2.WeatherExpandableAdapter;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.WeatherUtils;
import com.ixlavik.intelligenceportal.utils.calendar.LunarCalendar;
import com.ixlavik.intelligenceportal.utils.calendar.MonthCalendar;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps at most one group expanded, and shares its list and two cache maps with the adapter, so
 * the expanded group shows the cached series for its monitor point.
 */
@SuppressLint("SimpleDateFormat")
public class WeatherActivity extends BaseActivity implements OnClickListener, OnGroupCollapseListener,OnGroupExpandListener{
	private LinearLayout ht_layout;

	private RelativeLayout btn_left;

	private ImageView mt_weather_img;

	private TextView text_title;

	private TextView ht_temperature;

	private TextView mt_temperature;

	private TextView clindex;

	private TextView ssdindex;

	private TextView cyindex;

	private TextView warmTip;

	private TextView ht_weather_str;

	private ImageView ht_weather_img;

	private TextView mt_weather_str;

	private TextView wuran;

	private TextView wuranNum;

	private TextView today_date;

	private TextView today_weekday;

	private ImageView today_weather_img;

	private TextView today_daytemper;

	private TextView today_nighttemper;

	private TextView today_weather_str;

	private TextView today_wind;

	private LinearLayout mt_layout;

	private RelativeLayout aqi_data;

	private RelativeLayout aqi_chart;

	private TextView update_timeT;

	private LinearLayout shishi_linear_bg;

	private LinearLayout jiance_linear_bg;

	ScrollView sc;

	private ImageView aqi_chart_arrow;

	private ImageView jiao;

	private TextView tianchong;

	private LinearLayout jiao_linear;

	private LinearLayout shishi_linear;

	private WeatherChartViewForDay charOne;

	private WeatherChartViewForYear charTwo;

	/**
	 * Rows from the aqiMonitors array of response 35, one per monitor, with the keys jiance_place,
	 * jance_num, wuran_chendu and trend. The adapter holds this same list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	List<HashMap<String, String>> jianceList;

	/**
	 * Per-group 24-hour AQI values, keyed by the group position as a string ("0", "1", ...). Only
	 * the first response for a position is stored, and a key here makes expansion skip the fetch.
	 */
	public static Map<String, int[]> dayResultMap;

	/**
	 * Per-group yearly AQI, keyed like dayResultMap. Each value maps a month number without a
	 * leading zero to that month's days, in response order.
	 */
	public static Map<String, HashMap<String, List<Aqi4Year>>> yearResultMap;

	/**
	 * Client for the top-level requests. Its responses go through mHandler while
	 * responseGroupPosition is null, so they fill the top charts.
	 */
	HttpRequestManager http;

	ExpandableListView point_list;
	WeatherExpandableAdapter mSpAdapter;

	/**
	 * Position of the most recently expanded group as a string, or null before any expansion. It
	 * is the cache key and drives the scroll offset.
	 */
	String currentGroupPosition;
	/**
	 * The group whose 310 or 309 response is being handled; null for the top charts' responses.
	 */
	String responseGroupPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.weather);
		http = new HttpRequestManager(this, mHandler, this);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(this.getResources()
				.getString(R.string.title_weather));
		text_title
				.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_city));
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		today_date = (TextView) findViewById(R.id.today_date);
		today_weekday = (TextView) findViewById(R.id.today_weekday);
		today_weather_img = (ImageView) findViewById(R.id.today_weather_img);
		today_daytemper = (TextView) findViewById(R.id.today_daytemper);
		today_nighttemper = (TextView) findViewById(R.id.today_nighttemper);
		today_weather_str = (TextView) findViewById(R.id.today_weather_str);
		today_wind = (TextView) findViewById(R.id.today_wind);
		mt_layout = (LinearLayout) findViewById(R.id.mt_layout);
		mt_weather_img = (ImageView) findViewById(R.id.mt_weather_img);
		mt_weather_str = (TextView) findViewById(R.id.mt_weather_str);
		mt_temperature = (TextView) findViewById(R.id.mt_temperature);
		ht_layout = (LinearLayout) findViewById(R.id.ht_layout);
		ht_weather_img = (ImageView) findViewById(R.id.ht_weather_img);
		ht_weather_str = (TextView) findViewById(R.id.ht_weather_str);
		ht_temperature = (TextView) findViewById(R.id.ht_temperature);
		wuranNum = (TextView) findViewById(R.id.dushu);
		wuran = (TextView) findViewById(R.id.jibie);
		warmTip = (TextView) findViewById(R.id.warm_tip);
		clindex = (TextView) findViewById(R.id.clindex);
		cyindex = (TextView) findViewById(R.id.cyindex);
		ssdindex = (TextView) findViewById(R.id.ssdindex);
		jiao = (ImageView) findViewById(R.id.jiao_x);
		tianchong = (TextView) findViewById(R.id.tianchong_text);
		jiao_linear = (LinearLayout) findViewById(R.id.jiao_linear);
		aqi_data = (RelativeLayout) findViewById(R.id.aqi_data);
		aqi_chart = (RelativeLayout) findViewById(R.id.aqi_chart);
		aqi_chart_view = (RelativeLayout) findViewById(R.id.aqi_chart_view);
		aqi_chart_arrow = (ImageView) findViewById(R.id.aqi_chart_arrow);
		shishi_linear = (LinearLayout) findViewById(R.id.shishi_linear);
		sc = (ScrollView) findViewById(R.id.sc);

		// The list and maps are created before the adapter, so it receives these same instances,
		// and later responses fill them in place.
		jianceList = new ArrayList<HashMap<String, String>>();
		dayResultMap = new HashMap<String, int[]>();
		yearResultMap = new HashMap<String, HashMap<String, List<Aqi4Year>>>();

		charOne = (WeatherChartViewForDay) findViewById(R.id.pv1);
		charTwo = (WeatherChartViewForYear) findViewById(R.id.pv2);
		point_list = (ExpandableListView) findViewById(R.id.point_list);
		expandLine = (LinearLayout) findViewById(R.id.expandLine);
		aqiLine = (LinearLayout) findViewById(R.id.aqiLine);
		update_timeT = (TextView) findViewById(R.id.update_time);
		
		mSpAdapter = new WeatherExpandableAdapter(this, jianceList, dayResultMap, yearResultMap);
		point_list.setAdapter(mSpAdapter);
		point_list.setOnGroupExpandListener(this);
		point_list.setOnGroupCollapseListener(this);

		// The dialog stays up until the first response reaches onPostHandle, which dismisses it
		// whichever of the three requests answers first.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// 35: 天气及AQI数据
		http.sendRequest(35, null, true);

		// Locale.US keeps the date digits ASCII whatever the device locale is.
		HashMap<String, String> dayMap = new HashMap<String, String>();
		dayMap.put("date",
				new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		// Requests with an empty point fill the top charts, whenever they answer.
		dayMap.put("point", "");
		// 310: 24小时AQI
		http.sendRequest(310, dayMap, true);

		HashMap<String, String> yearmap = new HashMap<String, String>();
		yearmap.put("year",
				new SimpleDateFormat("yyyy", Locale.US).format(new Date()));
		yearmap.put("point", "");
		// 309: 全年AQI
		http.sendRequest(309, yearmap, true);

		
		// 设置返回按钮监听
		btn_left.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
		// 设置aqi_data监听
		aqi_data.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Toggles the monitor list. Hiding also hides its line. Showing also hides the
				// chart panel, so at most one of the two panels is open, then scrolls so the
				// expanded group sits near the top.
				if (point_list.isShown()) {
					expandLine.setVisibility(View.GONE);
					point_list.setVisibility(View.GONE);
					aqiLine.setVisibility(View.GONE);
				} else {
					expandLine.setVisibility(View.VISIBLE);
			        point_list.setVisibility(View.VISIBLE);
					aqi_chart_view.setVisibility(View.GONE);
					aqiLine.setVisibility(View.GONE);
					// The offset sums the measured heights of the groups above the expanded one.
					// measure(0, 0) asks each freshly inflated group view for its unconstrained
					// size. With 60 px groups and group 2 expanded, allheight is 120.
					int allheight = 0;
					if(!TextUtils.isEmpty(currentGroupPosition)){
						int position = Integer.parseInt(currentGroupPosition);
						for (int groupPos = 0; groupPos < position; groupPos++) {
							View groupItem = mSpAdapter.getGroupView(groupPos, false, null, point_list);
							groupItem.measure(0, 0);
							allheight += groupItem.getMeasuredHeight();
						}
					}					
					// Adds the three sections above the list, using heights from their last
					// measurement.
					int h = findViewById(R.id.curr_weather).getMeasuredHeight()+ findViewById(R.id.online_aqi).getMeasuredHeight() + findViewById(R.id.aqi_chart).getMeasuredHeight()+allheight;
					sc.scrollTo(0, h);
				}
			}
		});
		// 设置aqi_chart监听
		aqi_chart.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Toggles the chart panel and, when opening it, hides the monitor list and scrolls
				// to just below the two top sections.
				if (aqi_chart_view.isShown()) {
					aqi_chart_view.setVisibility(View.GONE);
					aqiLine.setVisibility(View.GONE);
				} else {
					aqi_chart_view.setVisibility(View.VISIBLE);
					aqiLine.setVisibility(View.VISIBLE);
					point_list.setVisibility(View.GONE);
					expandLine.setVisibility(View.GONE);
					int h = findViewById(R.id.curr_weather).getMeasuredHeight()+ findViewById(R.id.online_aqi).getMeasuredHeight();
					sc.scrollTo(0, h);
				}
			}
		});
		
		//初始化分享
		ShareManager.getInstance().initShareButton(this,"cstq");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onPostHandle(int requestCode, Object object, boolean isOk,
			int arg2) {
		super.onPostHandle(requestCode, object, isOk, arg2);
		// Every response, successful or not, dismisses the loading dialog, even while other
		// requests are still outstanding.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isOk) {
			switch (requestCode) {
			// 请求数据部分---------------------------------------------
			case 35:
				JSONObject jo = (JSONObject) object;

				try {
					// dayList holds consecutive days starting at today. Entry 0 fills the today_
					// views, entry 1 the mt_ views and entry 2 the ht_ views.
					JSONArray ja = jo.getJSONArray("dayList");
					JSONObject jo_0 = ja.optJSONObject(0);
					// getNonliAndWeek returns null when wdate isn't in yyyy-MM-dd form. ll.get
					// then throws, the catch below skips the rest of the forecast, and the AQI
					// part after this try still runs.
					List<String> ll = getNonliAndWeek(
							jo_0.optString("wdate"), false);
					// Index 1 is the prefixed weekday and index 2 the MM-dd date. The lunar date
					// at index 0 is not shown here.
					String wk = ll.get(1);
					String rq = ll.get(2);
					today_date.setText(rq);
					today_weekday.setText(wk);
					String code_0 = jo_0.optString("code");
					today_weather_str.setText(WeatherUtils.getInstance()
							.getWeatherText(code_0));
					today_weather_img.setBackgroundResource(WeatherUtils
							.getInstance().getLargeIconRes(code_0));
					today_daytemper.setText(jo_0.optString("dayTemper")
							+ "°C");
					today_nighttemper.setText(jo_0.optString("nightTemper")
							+ "°C");
					today_wind.setText("" + jo_0.optString("wind"));
					clindex.setText(jo_0.optString("clIndex"));
					cyindex.setText(jo_0.optString("cyIndex"));
					ssdindex.setText(jo_0.optString("ssdIndex"));

					JSONObject jo_1 = null;
					// A missing second or third day hides its row instead of leaving the layout's
					// default text.
					if (ja.length() > 1) {
						jo_1 = ja.optJSONObject(1);
					}
					if (jo_1 != null) {
						String code_1 = jo_1.optString("code");
						mt_weather_img.setBackgroundResource(WeatherUtils
								.getInstance().getSmallIconRes(code_1));
						mt_weather_str.setText(WeatherUtils.getInstance()
								.getWeatherText(code_1));
						mt_temperature.setText(jo_1.optString("dayTemper")
								+ "°C" + " / "
								+ jo_1.optString("nightTemper") + "°C");
					} else {
						mt_layout.setVisibility(View.GONE);
					}
					JSONObject jo_2 = null;
					if (ja.length() > 2) {
						jo_2 = ja.optJSONObject(2);
					}
					if (jo_2 != null) {
						String code_2 = jo_2.optString("code");
						ht_weather_img.setBackgroundResource(WeatherUtils
								.getInstance().getSmallIconRes(code_2));
						ht_weather_str.setText(WeatherUtils.getInstance()
								.getWeatherText(code_2));
						ht_temperature.setText(jo_2.optString("dayTemper")
								+ "°C" + " / "
								+ jo_2.optString("nightTemper") + "°C");
					} else {
						ht_layout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				wuranNum.setText(jo.optString("aqi"));
				wuran.setText(jo.optString("aqiStr"));
				// The response should carry aqi as an integer string. An absent or non-numeric
				// value reads as zero, so the bar and the monitor list are still filled.
				int aqi = jo.optInt("aqi");

				wuranNum.setTextColor(getResources().getColor(
						WeatherUtils.getInstance().getAqiColor(aqi)));
				wuran.setTextColor(getResources().getColor(
						WeatherUtils.getInstance().getAqiColor(aqi)));

				// Each band picks a marker icon and splits the bar by layout weights: tianchong
				// takes the remainder and jiao_linear the marker's share. Up to 200 the two
				// weights sum to 300; for example, aqi 80 gives 220 and 80, placing the marker at
				// 80/300 of the width. A value of 0 or less, or above 500, matches no branch and
				// leaves the bar as it was.
				if (aqi > 0 && aqi <= 50) {
					jiao.setBackgroundResource(R.drawable.jiao_1);
					LinearLayout.LayoutParams linear3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear3.weight = 300 - aqi;
					tianchong.setLayoutParams(linear3);
					LinearLayout.LayoutParams linear4 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear4.weight = aqi;
					jiao_linear.setLayoutParams(linear4);
				} else if (50 < aqi && aqi <= 100) {
					jiao.setBackgroundResource(R.drawable.jiao_2);
					LinearLayout.LayoutParams linear3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear3.weight = 300 - aqi;
					tianchong.setLayoutParams(linear3);
					LinearLayout.LayoutParams linear4 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear4.weight = aqi;
					jiao_linear.setLayoutParams(linear4);
				} else if (100 < aqi && aqi <= 150) {
					jiao.setBackgroundResource(R.drawable.jiao_3);
					LinearLayout.LayoutParams linear3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear3.weight = 300 - aqi;
					tianchong.setLayoutParams(linear3);
					LinearLayout.LayoutParams linear4 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear4.weight = aqi;
					jiao_linear.setLayoutParams(linear4);
				} else if (150 < aqi && aqi <= 200) {
					jiao.setBackgroundResource(R.drawable.jiao_4);
					LinearLayout.LayoutParams linear3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear3.weight = 300 - aqi;
					tianchong.setLayoutParams(linear3);
					LinearLayout.LayoutParams linear4 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear4.weight = aqi;
					jiao_linear.setLayoutParams(linear4);
				} else if (200 < aqi && aqi <= 300) {
					jiao.setBackgroundResource(R.drawable.jiao_5);
					LinearLayout.LayoutParams linear3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear3.weight = 400 - aqi;
					tianchong.setLayoutParams(linear3);
					LinearLayout.LayoutParams linear4 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear4.weight = aqi + 200;
					jiao_linear.setLayoutParams(linear4);
				} else if (300 < aqi && aqi <= 500) {
					jiao.setBackgroundResource(R.drawable.jiao_6);
					LinearLayout.LayoutParams linear3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear3.weight = 500 - aqi;
					tianchong.setLayoutParams(linear3);
					LinearLayout.LayoutParams linear4 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linear4.weight = aqi + 700;
					jiao_linear.setLayoutParams(linear4);
				}
				String warm = null;
				// getString throws if aqiStr2 is absent, which also skips the monitor list. A
				// missing field in any monitor stops the loop, leaving the rows read so far and
				// the old list height.
				try {
					warm = jo.getString("aqiStr2");
					warmTip.setText(warm);
					JSONArray jsonArray = jo.getJSONArray("aqiMonitors");
					jianceList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, String> jianceMap = new HashMap<String, String>();
						JSONObject json = jsonArray.getJSONObject(i);
						jianceMap.put("jiance_place", json.getString("monitorName"));
						jianceMap.put("jance_num", json.getString("aqi"));
						jianceMap.put("wuran_chendu", json.getString("aqiStr"));
						jianceMap.put("trend", json.getString("trend"));
						jianceList.add(jianceMap);
					}
					// The list height depends on the group count, so it is recomputed after the
					// rows change.
					setListViewHeight(point_list, mSpAdapter, jianceList.size());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
				
			case 310:
				JSONObject jobj = (JSONObject) object;
				try {
					JSONArray jsonArray = jobj.getJSONArray("aqiFor24list");
					// Each entry's aqi string becomes one int, in server order. A non-numeric
					// value throws and drops the whole response.
					int[] result = new int[jsonArray.length()];
					if (jsonArray != null && jsonArray.length() > 0) {
						int len = jsonArray.length();
						for (int i = 0; i < len; i++) {
							result[i] = Integer.parseInt(((JSONObject) jsonArray.get(i))
									.getString("aqi"));
						}
					}
					
					// Responses are routed by the group they were requested for: a group's
					// responses fill its cache, the others fill the top charts.
					if(responseGroupPosition != null){
						// The first response for a group wins. A later one for the same position
						// is parsed but not stored, though the adapter is still refreshed.
						if(!dayResultMap.containsKey(responseGroupPosition)){
							dayResultMap.put(responseGroupPosition, result);
						}
						mSpAdapter.notifyDataSetChanged();
						setListViewHeight(point_list, mSpAdapter, jianceList.size());
					}else{
						
						// Top chart labels are hour strings by index, so 24 values give 0:00 to
						// 23:00.
						String[] dstr = new String[result.length];
						for (int i = 0; i < result.length; i++) {
							dstr[i] = i + ":00";
						}
						charOne.setInfo(dstr, result);
						charOne.setScrollView((HorizontalScrollView) findViewById(R.id.scrollview_day));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 309:
				JSONObject jobyear = (JSONObject) object;
				try {
					JSONArray jsonArray = jobyear.getJSONArray("aqiForYearlist");
					Map<String, List<Aqi4Year>> maps = new HashMap<String, List<Aqi4Year>>();
					HashMap<String, List<Aqi4Year>> result = new HashMap<String, List<Aqi4Year>>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							int dayAqi = Integer.parseInt(((JSONObject) jsonArray.get(i))
									.getString("aqi"));
							String year = ((JSONObject) jsonArray.get(i)).getString("curdate");
							// curdate is split on '-', with the month at index 1 and the day at
							// index 2. A leading zero is dropped, so "03" becomes "3" while "10"
							// stays, matching the month labels built below.
							String[] ts = year.split("-");
							String M = ts[1];
							String d = ts[2];
							if (M.indexOf("0") == 0) {
								M = M.substring(1, 2);
							}
							if (d.indexOf("0") == 0) {
								d = d.substring(1, 2);
							}

							// Days are grouped per month in the order they arrive.
							if (!maps.containsKey(M)) {
								List<Aqi4Year> list = new ArrayList<Aqi4Year>();
								list.add(new Aqi4Year(dayAqi, year, M, d));
								maps.put(M, list);
							} else {
								List<Aqi4Year> list = maps.get(M);
								list.add(new Aqi4Year(dayAqi, year, M, d));
								maps.put(M, list);
							}

						}
						// Each month's list is copied into result, which is what gets cached or
						// drawn.
						Set<Map.Entry<String, List<Aqi4Year>>> set = maps.entrySet();
						for (Map.Entry<String, List<Aqi4Year>> m : set) {
							List<Aqi4Year> list = new ArrayList<Aqi4Year>();
							List<Aqi4Year> value = m.getValue();
							String key = m.getKey();
							int sz = value.size();
							int first = Integer.parseInt(value.get(0).getDay());
							int end = Integer.parseInt(value.get(sz-1).getDay());
							list.addAll(value);
							result.put(key, list);
						}
					}
					
					if(responseGroupPosition != null){
						if(!yearResultMap.containsKey(responseGroupPosition)){
							yearResultMap.put(responseGroupPosition, result);
						}
						mSpAdapter.notifyDataSetChanged();
						setListViewHeight(point_list, mSpAdapter, jianceList.size());
					}else{
						Date date = new Date();
						// Date.getMonth is zero-based, so in the fifth month currentMonth is 5 and
						// the labels run "1" to "5". Later months get no label.
						int currentMonth = date.getMonth() + 1;
						String[] dstr = new String[currentMonth];
						for (int i = 0; i < currentMonth; i++) {
							dstr[i] = String.valueOf(i + 1);
						}
						charTwo.setInfo(dstr, result);
						charTwo.setScrollView((HorizontalScrollView) findViewById(R.id.scrollview_year));
					}					
					

				} catch (Exception e) {
					e.printStackTrace();
				}				
				break;
			}

		} else {

			// A failed request only logs; the views keep whatever they showed before.
			LogUtil.info("error=======", "网络返回错误");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btn_left:
			finish();
			break;
		}
	}

	/**
	 * 通过日期获得阴历和星期
	 * 
	 * @param dateTime
	 *            日期时间或者日期的字符串
	 * @param isTime
	 *            字符串是否包含时间
	 * @return List<String> 阴历日期、星期和月日，解析失败时为null
	 */
	@SuppressLint("SimpleDateFormat")
	public static List<String> getNonliAndWeek(String dateTime, boolean isTime) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat fm = new SimpleDateFormat("MM-dd");
		SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
		// Returns the lunar date, "周" plus the weekday name, and the MM-dd date, in that order, or
		// null when parsing fails. isTime picks the pattern with or without a time part.
		List<String> stringList = null;
		if (isTime) {
			try {
				Date d = f.parse(dateTime);
				String date = fm.format(d);
				// Date.getYear counts years from 1900 and getMonth is zero-based, so both are
				// shifted to calendar values. getDay gives 0 for Sunday through 6.
				String nonli = LunarCalendar.getInstance().getLunarDate(d.getYear() + 1900,
						d.getMonth() + 1, d.getDate(), true, true);
				String s = MonthCalendar.getInstance().weekdayName(d.getDay());
				s = "周" + s;
				stringList = new ArrayList<String>();
				stringList.add(nonli);
				stringList.add(s);
				stringList.add(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			try {
				Date d = f2.parse(dateTime);
				String date = fm.format(d);
				String nonli = LunarCalendar.getInstance().getLunarDate(d.getYear() + 1900,
						d.getMonth() + 1, d.getDate(), true, true);
				String s = MonthCalendar.getInstance().weekdayName(d.getDay());
				s = "周" + s;
				stringList = new ArrayList<String>();
				stringList.add(nonli);
				stringList.add(s);
				stringList.add(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return stringList;
	}

	RelativeLayout aqi_chart_view;
	LinearLayout expandLine,aqiLine;
	@Override
	public void onGroupExpand(final int groupPosition) {
		// Recorded first, since both the scroll offset and the cache key below read it.
		currentGroupPosition = String.valueOf(groupPosition);
		int groupcount = mSpAdapter.getGroupCount();
		// Collapsing every other group keeps at most one expanded, which setListViewHeight relies
		// on when it adds only the first expanded group's child.
		for (int i = 0; i < groupcount; i++) {
			if (groupPosition != i) {//收缩其他项，只留当前点击项
				point_list.collapseGroup(i);
			}
		}
		
		int allheight = 0;
		if(!TextUtils.isEmpty(currentGroupPosition)){
			int position = Integer.parseInt(currentGroupPosition);
			for (int groupPos = 0; groupPos < position; groupPos++) {
				View groupItem = mSpAdapter.getGroupView(groupPos, false, null, point_list);
				groupItem.measure(0, 0);
				allheight += groupItem.getMeasuredHeight();
			}
		}	
		
		// Adds the three sections above the list, so the scroll puts the expanded group just below
		// them.
		allheight = allheight+findViewById(R.id.curr_weather).getMeasuredHeight()+ findViewById(R.id.online_aqi).getMeasuredHeight() + findViewById(R.id.aqi_chart).getMeasuredHeight();
		sc.scrollTo(0, allheight);

		point_list.setSelection(groupPosition);// 使当前组展开的信息显示在第一行
		// Only dayResultMap decides whether to fetch, so a group with a cached 24-hour series is
		// not requested again for its yearly one.
		if(!dayResultMap.containsKey(currentGroupPosition)){			
			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}			
			// This group's responses come back through this handler, which names the group for
			// onPostHandle, so a response that comes after another group opened stays with its own.
			final String requestGroupPosition = currentGroupPosition;
			// The Handler is created on the thread running onGroupExpand, so handleMessage runs on
			// that thread's looper. responseGroupPosition is set only for the span of the
			// delegated call and then reset to null, so responses through mHandler still reach the
			// top charts.
			final HttpRequestManager groupHttp = new HttpRequestManager(this, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					responseGroupPosition = requestGroupPosition;
					mHandler.handleMessage(msg);
					responseGroupPosition = null;
				}
			}, this);
			// Both requests are sent from a new thread, reading the row from jianceList by the
			// group position captured at expansion.
			new Thread(new Runnable(){
				@Override
				public void run() {
					HashMap<String, String> dayMap = new HashMap<String, String>();
					dayMap.put("date",
							new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
					// The point name is the monitorName taken from response 35.
					dayMap.put("point", jianceList.get(groupPosition).get("jiance_place"));
					groupHttp.sendRequest(310, dayMap, true);

					HashMap<String, String> yearmap = new HashMap<String, String>();
					yearmap.put("year",
							new SimpleDateFormat("yyyy", Locale.US).format(new Date()));
					// The yearly request carries the same monitor point as the 24-hour request.
					yearmap.put("point", jianceList.get(groupPosition).get("jiance_place"));
					groupHttp.sendRequest(309, yearmap, true);
				}
			}).start();
		}else{
			setListViewHeight(point_list, mSpAdapter, jianceList.size());
		}		
	}
	
	/**
	 * Gives the list a fixed height equal to its content, so it lays out fully inside the outer
	 * ScrollView: all group rows, plus the first child of the first expanded group, plus one
	 * divider per group. With 3 groups of 60 px, a 400 px child and 2 px dividers, the height is
	 * 180 + 400 + 6 = 586.
	 */
	private void setListViewHeight(ExpandableListView listView, BaseExpandableListAdapter adapter, int groupcount) {
		int totalHeight = 0;
		for (int i = 0; i < groupcount; i++) {
			View groupItem = adapter.getGroupView(i, false, null, listView);
			groupItem.measure(0, 0);
			totalHeight += groupItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		int currentChildIndex = 0;
		View listItem = null;
		int currentgroup = -1;
		for (int i = 0; i < groupcount; i++) {
			// When no group is expanded, currentgroup stays -1 and only group rows and dividers
			// count.
			if (listView.isGroupExpanded(i)) {
				currentgroup = i;
				break;
			}
		}

		// 展开组只计入第一个子项的高度
		if (-1 != currentgroup) {
			listItem = adapter.getChildView(currentgroup, currentChildIndex, true, null,
					listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// 最后加上分割线的总高度
		totalHeight += listView.getDividerHeight() * groupcount;
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
	@Override
	public void onGroupCollapse(int groupPosition) {
		// After a collapse, the child's height drops out of the list's fixed height.
		setListViewHeight(point_list, mSpAdapter, jianceList.size());
	}
}
