/*
 * Shows one blood-donation site on a Baidu map and lets the user reach its phone numbers. onCreate
 * reads the coordinates, site name and phone string from the launching Intent into fields, then
 * initRes binds the views and initOverlay draws the map. The map is zoomed to level 14, centred on
 * a single marker, and tapping that marker shows an info window built by getView. Tapping anywhere
 * else on the map hides the window. The MapView's onResume, onPause and onDestroy are driven from
 * the matching activity callbacks.
 */
package com.ixlavik.intelligenceportal.activity.city.blood;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_gaochun.R;

public class BloodAgencyPointerActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private double latitude;
	private double longitude;
	private String location;
	private String phone;// 电话号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloodagencypointer);

		Intent intent = getIntent();
		// Coordinates arrive as string extras, for example "31.35", and are parsed here; a missing
		// or non-numeric extra makes the parse throw before any view is set up.
		latitude = Double.parseDouble(intent.getStringExtra("latitude"));
		longitude = Double.parseDouble(intent.getStringExtra("longitude"));
		location = intent.getStringExtra("location");
		phone = intent.getStringExtra("phone");
		initRes();
		// initOverlay reads mMapView, which is only assigned in initRes, so initRes must run
		// first.
		initOverlay();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("献血");
		
		text_title.setTextColor(getResources().getColor(
				com.ixlavik.zxing.client.android.R.color.color_new_city));
		btn_left.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.bmapsview);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 地图初始化
	 */
	private MapView mMapView;
	BaiduMap mBaiduMap;
	private BitmapDescriptor markerIcon;

	/**
	 * The MapView is torn down with the activity, and the marker bitmap created in initOverlay is
	 * released here.
	 */
	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		markerIcon.recycle();

	}

	/**
	 * Baidu's MapView does not follow the activity lifecycle by itself, so pause and resume are
	 * forwarded to it.
	 */
	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	private void initOverlay() {
		// 初始化地图

		mBaiduMap = mMapView.getMap();

		// 放大
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		// Zoom is applied before the recentring below, so the map ends at level 14 around the
		// marker.
		mBaiduMap.setMapStatus(msu);

		// 添加覆盖物
		LatLng point = new LatLng(latitude, longitude);
		markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.map_my_loc);
		OverlayOptions overlayOptions = new MarkerOptions().position(point)
				.icon(markerIcon).zIndex(9);
		// The returned marker is kept so the click listener can recognise it by identity.
		mMarkerA = (Marker) (mBaiduMap.addOverlay(overlayOptions));

		// 定位到准确位置
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.setMapStatus(update);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * 
			 * @param marker
			 *            被点击的 marker
			 */
			public boolean onMarkerClick(Marker marker) {
				// Only this activity's marker opens the window, but true is returned for any
				// marker, so the map's own marker handling never runs.
				if (marker == mMarkerA) {
					LatLng ll = marker.getPosition();

					// The window content is re-inflated by getView on every tap and turned into a
					// bitmap, and it is placed at the marker's position with a vertical offset of
					// -47.
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(getView()), ll,
							-47, new InfoWindow.OnInfoWindowClickListener() {

								@Override
								public void onInfoWindowClick() {
								}
							});

					mBaiduMap.showInfoWindow(mInfoWindow);
				}

				return true;
			}
		});

		// 地图点击事件处理
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {

				// Any tap on the map that is not on the marker closes the open info window.
				mBaiduMap.hideInfoWindow();

			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps to the map's default handling.
				return false;
			}
		});

	}

	Marker mMarkerA;
	InfoWindow mInfoWindow;

	final View getView() {

		// 创建一个InfoWindow
		View view = LayoutInflater.from(BloodAgencyPointerActivity.this)
				.inflate(R.layout.blood_pointer_info, null);
		TextView text_name = (TextView) view.findViewById(R.id.text_name);
		LinearLayout linear_tel = (LinearLayout) view
				.findViewById(R.id.linear_tel);

		// Numbers are separated by single spaces, so "84321234 13900001111" yields two rows; two
		// spaces in a row yield an empty entry and therefore an empty row.
		final String[] ss = phone.split(" ");// 以" "分割字符串

		if (location != null) {
			text_name.setText(location);
		}
		for (int i = 0; i < ss.length; i++) {
			// Each row's listener needs its own copy of the loop index, so it dials the number
			// shown on that row.
			final int index = i;
			View v = LayoutInflater.from(this).inflate(
					R.layout.blood_pointer_tel_item, null);
			TextView text_tel = (TextView) v.findViewById(R.id.text_tel);
			text_tel.setText(ss[i]);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The shared flag is set before the dialer is started, so other code can tell
					// that the app is being left on purpose.
					UserPrefs.leavingForOtherApp = true;
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + ss[index]));
					startActivity(intent);
				}
			});
			linear_tel.addView(v);
		}

		return view;
	}
}
