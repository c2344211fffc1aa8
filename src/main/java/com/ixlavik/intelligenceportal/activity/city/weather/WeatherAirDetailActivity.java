/*
 * Shows the detail of one air-monitoring point. It reads the AQI value, place name and pollution
 * level from the Intent, positions a marker by LinearLayout weights according to the AQI band, and
 * sends two requests through HttpRequestManager. Command 310 asks for today's 24 hourly readings
 * and command 309, sent encrypted, asks for the current year's daily readings, both keyed by the
 * place name. onPostHandle turns the 310 reply into a 24-slot int array for WeatherChartViewForDay
 * and the 309 reply into a month-keyed, day-padded map for WeatherChartViewForYear.
 */
package com.ixlavik.intelligenceportal.activity.city.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 空气实况信息列表详细数据
 */

public class WeatherAirDetailActivity extends BaseActivity{
	private Intent intent;
	private TextView text_title;
	private TextView tianchong;
	private TextView dushu;
	private TextView wuran;
	private String placename;
	private String wuran_chendu;
	private RelativeLayout btn_left;
	private ImageView jiao;
	private WeatherChartViewForDay charOne;
	private WeatherChartViewForYear charTwo;
	/**
	 * AQI of the point, parsed from the "value" extra; it picks the marker drawable and the
	 * weights of the marker row.
	 */
	private int aqiValue;
	private LinearLayout jiao_linear;
	private HttpRequestManager http;//网络请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_air_detail);
		intent = getIntent();
		// The "value" extra is a string, so a null or non-numeric value makes parseInt throw here,
		// before any view is set up.
		aqiValue = Integer.parseInt(intent.getStringExtra("value"));
		placename = intent.getStringExtra("placename");
		wuran_chendu = intent.getStringExtra("wuran_chendu");
		http = new HttpRequestManager(this, mHandler, this);// 初始化请求
		// initView must come after the reads above because it writes aqiValue and wuran_chendu
		// into text views. It must also come before the branch below, which uses jiao, tianchong
		// and jiao_linear.
		initView();
		// Each AQI band picks its own marker drawable and splits weight between the filler
		// (tianchong) and the marker row (jiao_linear). Values of 0 or less, or above 500, match
		// no branch and leave the layout as inflated.
		if(aqiValue > 0 && aqiValue <= 50){
			jiao.setBackgroundResource(R.drawable.jiao_1);
			
			// From 1 to 200 the two weights sum to 300: an AQI of 120 gives the filler 180 and the
			// marker row 120.
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight =  300-aqiValue;
			tianchong.setLayoutParams(params);
			
			android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.weight =  aqiValue;
			jiao_linear.setLayoutParams(params2);
			
		}else if(50<aqiValue && aqiValue <= 100){
			jiao.setBackgroundResource(R.drawable.jiao_2);
			
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight =  300-aqiValue;
			tianchong.setLayoutParams(params);
			
			android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.weight =  aqiValue;
			jiao_linear.setLayoutParams(params2);
		}else if(100<aqiValue && aqiValue <= 150){
			jiao.setBackgroundResource(R.drawable.jiao_3);
			
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight =  300-aqiValue;
			tianchong.setLayoutParams(params);
			
			android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.weight =  aqiValue;
			jiao_linear.setLayoutParams(params2);
		}else if(150<aqiValue && aqiValue <= 200){
			jiao.setBackgroundResource(R.drawable.jiao_4);
			
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight =  300-aqiValue;
			tianchong.setLayoutParams(params);
			
			android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.weight =  aqiValue;
			jiao_linear.setLayoutParams(params2);
			
		}else if(200<aqiValue && aqiValue <= 300){
			jiao.setBackgroundResource(R.drawable.jiao_5);
			
			// From 201 to 300 the weights sum to 600: an AQI of 250 gives the filler 150 and the
			// marker row 450.
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight =   400-aqiValue;
			tianchong.setLayoutParams(params);
			
			android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.weight = 200+aqiValue;
			jiao_linear.setLayoutParams(params2);
			
		}else if(300 <aqiValue && aqiValue <= 500){
			jiao.setBackgroundResource(R.drawable.jiao_6);
			
			// From 301 to 500 the weights sum to 1200: an AQI of 400 gives the filler 100 and the
			// marker row 1100.
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight =   500-aqiValue;
			tianchong.setLayoutParams(params);
			
			android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.weight =  700+aqiValue;
			jiao_linear.setLayoutParams(params2);
		}
		// 获取一天24小时的空气质量
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			// The dialog is shown once for both requests, and onPostHandle dismisses it on
			// whichever response arrives first.
			mPopupDialog.show();
		}
		// Today's date as yyyy-MM-dd, together with the place name, forms the parameters of the
		// 24-hour query, command 310.
		HashMap<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		String nowDate = sdf.format(new Date());
		map.put("date", nowDate);
		map.put("point", placename);
		http.sendRequest(310, map, true);
		
		// 获取全年的空气质量
		HashMap<String, String> mapYear = new HashMap<String, String>();
		sdf = new SimpleDateFormat("yyyy",Locale.US);
		nowDate = sdf.format(new Date());
		mapYear.put("year", nowDate);
		mapYear.put("point", placename);
		// The yearly query goes out without waiting for 310, so the two replies may arrive in
		// either order; each case in onPostHandle updates only its own chart.
		http.sendEncryptedRequest(309, mapYear);
		
	}
	
	/**
	 * Binds the views, sets the title text and colour, shows the AQI number and pollution level
	 * read in onCreate, and makes the back button finish the activity.
	 */
	private void initView(){
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(getResources().getString(R.string.title_weather));
		text_title.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_city));
		jiao = (ImageView) findViewById(R.id.jiao_x);
		jiao_linear = (LinearLayout) findViewById(R.id.jiao_linear);
		tianchong = (TextView) findViewById(R.id.tianchong_text);
		
		dushu = (TextView) findViewById(R.id.dushu);
		wuran = (TextView) findViewById(R.id.jibie);
		
		dushu.setText(""+aqiValue);
		wuran.setText(wuran_chendu);
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// The two chart views are kept for onPostHandle, which hands them data and then calls
		// invalidate.
		charOne = (WeatherChartViewForDay) findViewById(R.id.pv1);;
		charTwo = (WeatherChartViewForYear) findViewById(R.id.pv2);;
	}

	/**
	 * On any response the loading dialog is dismissed. A failed response is only logged, so both
	 * charts keep whatever they showed before.
	 */
	@Override
	protected void onPostHandle(int cmdId, Object object,
			boolean bSucc, int reqType) {
		super.onPostHandle(cmdId, object, bSucc, reqType);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (bSucc) {
			switch (cmdId) {
				case 309:
					try {
						JSONObject jo = (JSONObject) object;
						// A missing "aqiForYearlist" key or any malformed entry throws into the
						// empty catch below, so setInfo is skipped and the year chart keeps its
						// old data.
						JSONArray jaList = jo.getJSONArray("aqiForYearlist");
						Map<String, List<Aqi4Year>> tempMap = new HashMap<String, List<Aqi4Year>>();
						HashMap<String, List<Aqi4Year>> resultMap = new HashMap<String, List<Aqi4Year>>();
						if (jaList != null && jaList.length() > 0) {
							for (int i = 0; i < jaList.length(); i++) {
								// This local aqiValue hides the field, which keeps the value from
								// the Intent.
								int aqiValue = Integer
										.parseInt(((JSONObject) jaList.get(i)).getString("aqi"));
								
								String date = ((JSONObject) jaList.get(i)).getString("curdate");
								String[] chars = date.split("-");
								String month = chars[1];
								String day = chars[2];
								// curdate is split on "-" and a leading zero is dropped from month
								// and day, so "03" becomes "3". "10" stays as it is because its
								// zero is not at index 0.
								if (month.indexOf("0") == 0) {
									month = month.substring(1,2);
								}
								if (day.indexOf("0") == 0) {
									day = day.substring(1,2);
								}
								// Entries are grouped into one list per month key, in arrival
								// order. The put in the else branch stores the same list again.
								if (!tempMap.containsKey(month)) {
									List<Aqi4Year> temp = new ArrayList<Aqi4Year>();
									temp.add(new Aqi4Year(aqiValue, date, month, day));
									tempMap.put(month, temp);
								} else {
									List<Aqi4Year> temp = tempMap.get(month);
									temp.add(new Aqi4Year(aqiValue, date, month, day));
									tempMap.put(month, temp);
								}
							}
							Set<Map.Entry<String, List<Aqi4Year>>> set = tempMap.entrySet();
							for (Map.Entry<String, List<Aqi4Year>> entry : set) {
								List<Aqi4Year> temp = new ArrayList<Aqi4Year>();
								List<Aqi4Year> value = entry.getValue();
								String key = entry.getKey();
								int size = value.size();
								// The first and last entries are taken as the month's earliest and
								// latest day, so the padding relies on the reply listing days in
								// ascending order.
								int firstDate = Integer.parseInt(value.get(0).getDay());
								int lastDate = Integer.parseInt(value.get(size - 1).getDay());
								// Leading nulls put each reading at index day-1: a month whose
								// first reading falls on day 5 gets four nulls.
								if (1 != firstDate) {
									for (int i = 1; i < firstDate; i++) {
										temp.add(null);
									}
								}
								temp.addAll(value);
								// Trailing nulls are added only when the last reading is before
								// day 28. For days 1 to 20 that adds 11 nulls, making 31 slots.
								if (28 > lastDate) {
									int step = 31 - lastDate;
									for (int i = 0; i < step; i++) {
										temp.add(null);
									}
								}
								resultMap.put(key, temp);
							}
								
						}
						// The twelve month labels are fixed, and months with no readings are
						// simply absent from resultMap. An empty list still reaches setInfo, with
						// an empty map.
						charTwo.setInfo(new String[]{"1", "2", "3","4","5","6","7","8","9","10","11","12"}, resultMap);
						charTwo.invalidate();
					} catch (Exception e) {
						
					}
					break;
				case 310:
					try {
						JSONObject jo = (JSONObject) object;
						JSONArray jaList = jo.getJSONArray("aqiFor24list");
						// Hour slots start at 0, which WeatherChartViewForDay treats as no data,
						// so hours missing from the reply stay blank. More than 24 entries overrun
						// the array, and the chart is not updated.
						int[] list = new int[24];
						if (jaList != null && jaList.length() > 0) {
							for (int i = 0; i < jaList.length(); i++) {
								int aqiValue = Integer
										.parseInt(((JSONObject) jaList.get(i)).getString("aqi"));
								list[i] = aqiValue;
							}
						}
						charOne.setInfo(new String[]{"0:00", "1:00", "2:00", "3:00","4:00","5:00","6:00","7:00","8:00",
								"9:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00",
								"22:00","23:00"}, list);
						charOne.invalidate();
					} catch (Exception e) {
						
					}
					break;
			}
		} else {
			LogUtil.info("error=======", "网络返回错误");
		}
	}
}
