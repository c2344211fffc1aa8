/*
 * Lists air-monitoring points from the "jiance" extra, a serialized list of string maps, through
 * CityWeatherAdapter, and opens WeatherAirDetailActivity for the tapped row.
 */
package com.ixlavik.intelligenceportal.activity.city.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.adapter2.CityWeatherAdapter;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;

/**
 * 空气实况信息列表
 */

public class WeatherAirListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView jiance_list;
	private CityWeatherAdapter mSpAdapter;
	private TextView text_title;
	private RelativeLayout btn_left;
	private List<HashMap<String, String>> jianceList;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_air_list);
		initView();
		Intent intent = getIntent();
		// The list arrives as a Serializable extra and is cast unchecked. It is kept in a field so
		// that onItemClick can look up the tapped row by position.
		jianceList = (List<HashMap<String, String>>) intent.getSerializableExtra("jiance");
		
		mSpAdapter = new CityWeatherAdapter(this, jianceList);
		
		jiance_list.setAdapter(mSpAdapter);
		jiance_list.setOnItemClickListener(this);
	}
	
	private void initView(){
		jiance_list = (ListView)findViewById(R.id.jiance_list);
		
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(getResources().getString(R.string.title_weather));
		text_title.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_city));
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Copies the row's "jance_num", "jiance_place" and "wuran_chendu" into the "value",
	 * "placename" and "wuran_chendu" extras. The detail screen parses "value" as an integer, so
	 * "jance_num" has to hold a numeric string.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// Only clicks from jiance_list open the detail screen; any other parent id does nothing.
		switch(parent.getId()){
		case R.id.jiance_list:
			intent = new Intent(WeatherAirListActivity.this, WeatherAirDetailActivity.class);
			intent.putExtra("value", jianceList.get(position).get("jance_num"));
			intent.putExtra("placename", jianceList.get(position).get("jiance_place"));
			intent.putExtra("wuran_chendu", jianceList.get(position).get("wuran_chendu"));
			startActivity(intent);
			break;
		}
	}

}
