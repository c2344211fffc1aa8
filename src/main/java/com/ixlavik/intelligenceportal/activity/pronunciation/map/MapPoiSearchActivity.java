/*
 * Shows a map and searches it for points of interest, drawing the matches as markers. When the
 * starting intent carries a "query" extra, onCreate fills the text fields and runs one search at
 * once: a nearby search around the parsed "location" extra within the "radius" extra, or a city
 * keyword search when that location cannot be parsed. The search button always runs the city
 * keyword search from the current field text. Each search reports to the one result listener,
 * which replaces the markers or shows a toast. The lifecycle methods pass pause, resume and
 * destroy on to the MapView and release the search object.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation.map;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * POI搜索接口示例
 */
public class MapPoiSearchActivity extends BaseActivity {
	PoiSearch mPoiSearch = null;
	BaiduMap mBaiduMap = null;
	private MapView mMapView;
	private Button butSearch;
	EditText edtCity;
	EditText edtPosition;
	EditText edtName;
	RelativeLayout butBack;
	TextView textTitle;
	String location;
	private String city;
	private String region;
	private int radius;
	private String query;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.poi_search);
		city = this.getIntent().getStringExtra("city");
		region = this.getIntent().getStringExtra("region");
		query = this.getIntent().getStringExtra("query");
		// The radius defaults to 2000 when the extra is absent and is used only by the nearby
		// search.
		radius = this.getIntent().getIntExtra("radius", 2000);
		location = this.getIntent().getStringExtra("location");
		edtCity = (EditText) findViewById(R.id.poi_city);
		edtPosition = (EditText) findViewById(R.id.poi_position);
		edtName = (EditText) findViewById(R.id.poi_name);
		butSearch = (Button) findViewById(R.id.poi_search);
		mMapView = (MapView) findViewById(R.id.bmapView);
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		butBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mPoiSearch = PoiSearch.newInstance();
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("智能语音");
		mBaiduMap = mMapView.getMap();
		// Before any search the map opens on fixed coordinates at zoom level 18; a successful
		// result later moves the view to fit its markers.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(32.046089784496, 118.79578179689), 18);
		mBaiduMap.setMapStatus(u);
		butSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("---->>"+edtCity.getText().toString() + "search" + edtPosition.getText().toString());
				// The keyword is the position and name fields joined by a space; for position "A"
				// and name "B" it is "A B", and an empty position gives " B".
				mPoiSearch.searchInCity((new PoiCitySearchOption())
						.city(edtCity.getText().toString())
						.keyword(edtPosition.getText().toString() + " " + edtName.getText().toString()));
			}
		});

		// The listener is registered before the initial search below, so that search's results
		// also reach it.
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			
			@Override
			public void onGetPoiResult(PoiResult result) {
				// A null or not-found result only shows a toast, so markers from an earlier search
				// stay on the map.
				if (result == null
						|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					Toast.makeText(MapPoiSearchActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					// Old markers are cleared first; the new overlay becomes the marker click
					// listener, so taps reach MyPoiOverlay.onPoiClick.
					mBaiduMap.clear();
					PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result);
					overlay.addToMap();
					overlay.zoomToSpan();
					return;
				}

				// Any other error code ends here with a generic search-error toast.
				Toast.makeText(MapPoiSearchActivity.this, "搜索出错", Toast.LENGTH_LONG)
				.show();
			}


			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				
			}
		});
		
		// Runs only when a query extra was passed; it overrides the city with a fixed name and
		// fills the fields, so pressing search afterwards repeats the city form of this search.
		if(query != null) {
			city = "南京";
			edtCity.setText(city);
			edtPosition.setText(region);
			edtName.setText(query);
			// The nearby search uses only the name field as keyword; the region is shown in its
			// field but is not part of this search.
			if(PortalDisplayUtils.parseLatLng(location) != null) {
				LatLng latlng = PortalDisplayUtils.parseLatLng(location);
				mPoiSearch.searchNearby((new PoiNearbySearchOption())
						.location(new LatLng(latlng.latitude, latlng.longitude))
						.keyword(edtName.getText().toString())
						.radius(radius));
			} else
			mPoiSearch.searchInCity((new PoiCitySearchOption())
					.city(edtCity.getText().toString())
					.keyword(edtPosition.getText().toString() + " " + edtName.getText().toString()));
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	/**
	 * Marker overlay whose click handler always returns true after the base handling, so the click
	 * counts as consumed.
	 */
	class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			boolean flag = poi.hasCaterDetails;
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		// The search object is released and the map view destroyed before super.onDestroy; the
		// field is nulled afterwards, so no map method may be called after this.
		mPoiSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// The MapView gets pause and resume from the activity through these two methods.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
}
