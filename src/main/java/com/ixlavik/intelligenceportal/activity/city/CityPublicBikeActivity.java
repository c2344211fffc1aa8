/*
 * Shows public bike stations as coloured markers on a map centred on the user's position, with a
 * popup giving a station's name, area and bike and vacancy counts. On create it starts location
 * updates every 5 seconds. It loads the station list from the local database when the saved
 * version matches the configured one, and otherwise requests it with code 8000. Once a list
 * exists, a timer sends request 2973 every three minutes, and onPostHandle merges the returned
 * counts into the list and redraws. drawScopeNearBy needs both curLoc and a non-empty
 * bikeStations, so whichever of the location callback and the count response arrives second draws
 * the markers.
 */
package com.ixlavik.intelligenceportal.activity.city;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.db.DataUtil;
import com.ixlavik.intelligenceportal.model.city.bike.BikeStationEntity;
import com.ixlavik.intelligenceportal.model.city.bike.BikeStationList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 公共自行车
 */
public class CityPublicBikeActivity extends BaseActivity {
	/**
	 * Marker icons chosen by a station's area id in drawScope; all five are recycled in onDestroy,
	 * so they must not be used after it.
	 */
	private BitmapDescriptor mMarkerOrange = BitmapDescriptorFactory
			.fromResource(R.drawable.ico_bike_ora);
	private BitmapDescriptor mMarkerGreen = BitmapDescriptorFactory
			.fromResource(R.drawable.ico_bike_green);
	private BitmapDescriptor mMarkerRed = BitmapDescriptorFactory
			.fromResource(R.drawable.ico_bike_red);
	private BitmapDescriptor mMarkerBlue = BitmapDescriptorFactory
			.fromResource(R.drawable.ico_bike_blue);
	/**
	 * Icon used for the user's own position on the location layer.
	 */
	private BitmapDescriptor mMarker = BitmapDescriptorFactory
			.fromResource(R.drawable.map_my_loc);

	MapView mMapView;
	BaiduMap mBaiduMap;

	/**
	 * llInit is the camera centre at zoom 12 before any location fix arrives.
	 */
	private LatLng llInit, llError;
	private LocationClient mLocClient;
	private MyLocationListener myListener;
	private MyLocationConfiguration.LocationMode mLocationMode;

	boolean isFirstLoc = true;// 是否首次定位
	View bike_pop_view;
	private boolean isUpdate = false;
	/**
	 * Last known position: set by each good fix, or to a fixed fallback point when the first fix
	 * fails; drawScopeNearBy does nothing while it is null.
	 */
	LatLng curLoc;
	HttpRequestManager http;
	private RelativeLayout butLeft;
	private TextView textTitle;
	private LinearLayout btn_banka_shuoming;
	private LinearLayout btn_banka_dian;
	TextView station_name, station_loc, useable_num, kongwei_num;
	private TextView go_to_place;
	/**
	 * Master station list, taken from the database or from request 8000; each 2973 response
	 * attaches live counts to it.
	 */
	private BikeStationList stationList;
	/**
	 * Created by startTimer and cancelled in onDestroy.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_public_bike);

		// The popup view is inflated once and reused: each marker click fills its text views and
		// renders it into a bitmap for the info window.
		bike_pop_view = getLayoutInflater().inflate(R.layout.bike_pop_view,
				null);
		station_name = (TextView) bike_pop_view
				.findViewById(R.id.station_name_text);
		station_loc = (TextView) bike_pop_view.findViewById(R.id.station_loc);
		useable_num = (TextView) bike_pop_view.findViewById(R.id.useable_num);
		kongwei_num = (TextView) bike_pop_view.findViewById(R.id.kongwei_num);
		go_to_place = (TextView) bike_pop_view
				.findViewById(R.id.go_to_place);

		llInit = new LatLng(32.079022, 118.803945);
		llError = new LatLng(32.079022, 118.803945);
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setTextColor(getResources().getColor(
				R.color.color_new_module));
		textTitle.setText("" + "公共自行车" + "");
		butLeft = (RelativeLayout) findViewById(R.id.btn_left);
		btn_banka_shuoming = (LinearLayout) findViewById(R.id.btn_banka_shuoming);
		btn_banka_dian = (LinearLayout) findViewById(R.id.btn_banka_dian);

		// Records leaving the module before finishing; onBackPressed records the same exit.
		butLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecordManager.getInstance(CityPublicBikeActivity.this)
						.addModuleInOrOut(false, "cszxc", "", "");
				finish();
			}
		});

		btn_banka_shuoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the card instructions page only when the config map holds a non-empty URL
				// under this key; otherwise the click does nothing.
				if (IpApplication.configMap
						.containsKey("bicyle_cardInstructions")
						&& !"".equals(IpApplication.configMap.get(
								"bicyle_cardInstructions")
								.getValue())) {
					String value = IpApplication.configMap.get(
							"bicyle_cardInstructions")
							.getValue();
					Intent intent = new Intent(CityPublicBikeActivity.this,
							MoudleWebActivity.class);
					intent.putExtra("url", value);
					intent.putExtra("title","公共自行车办卡说明");
					intent.putExtra("key","cszxc_bksm");
					startActivity(intent);
				}
			}
		});

		btn_banka_dian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same check as the instructions button, for the card place URL.
				if (IpApplication.configMap
						.containsKey("bicyle_cardPlace")
						&& !"".equals(IpApplication.configMap.get(
								"bicyle_cardPlace").getValue())) {
					String value = IpApplication.configMap.get(
							"bicyle_cardPlace").getValue();
					Intent intent = new Intent(CityPublicBikeActivity.this,
							MoudleWebActivity.class);
					intent.putExtra("url", value);
					intent.putExtra("title","公共自行车办卡点");
					intent.putExtra("key","cszxc_bkd");
					startActivity(intent);
				}
			}
		});
		http = new HttpRequestManager(this, mHandler, this);
		mMapView = (MapView) findViewById(R.id.bmapsview);
		mBaiduMap = mMapView.getMap();

		// 定位初始化
		mLocClient = new LocationClient(this);
		myListener = new MyLocationListener();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5000 ms, so MyLocationListener runs repeatedly rather than once.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 修改定位数据后刷新图层生效
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mLocationMode, true, mMarker));
		// Starts at zoom 12 around llInit; the first good fix later zooms to 18 on the user.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(llInit.latitude, llInit.longitude), 12));
		// Cached stations are used only when the version saved after the last successful 8000
		// response equals the version now in the config map. Example: saved "3" and config "3"
		// with rows in the table reads the database; config "4" or an empty saved value falls
		// through to request 8000.
		String localVersion = "";
		if (IpApplication.getInstance().configMap != null
				&& IpApplication.getInstance().configMap
						.containsKey("bicyle_version")) {
			localVersion = IpApplication.getInstance().configMap.get(
					"bicyle_version").getValue();
		}

		String updateVersionTo = IpApplication.getInstance()
				.getPublicSharedPreference(this,
						"bicyle_version");
		try {
			if (!updateVersionTo.equals("")
					&& updateVersionTo.equals(localVersion)) {
				List<BikeStationEntity> list = DataUtil.GetInstance()
						.getDao(this, BikeStationEntity.class).queryForAll();
				// An empty table leaves stationList null, so the network request below still runs.
				if (list.size() > 0) {
					stationList = new BikeStationList();
					// 表示之前更新过，取库里数据
					System.out.println("-----stationList-------" + list.size());
					stationList.setBicycleEntities(list);
					startTimer();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// A null stationList means no usable cache; the 8000 success handler stores the list and
		// starts the timer.
		if (null == stationList) {
			Map<String, String> dataMap = new HashMap<String, String>();
			http.sendRequest(8000, dataMap,
					false);
		}
		// The dialog is dismissed later by a draw or by a failed request.
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes any open station popup.
				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The marker's z-index carries its position in the list drawScope drew, and it is
				// read back here as an index into that same list.
				int index = marker.getZIndex();
				// Relies on drawnBikeStations still being the list that produced the clicked
				// marker.
				BikeStationEntity stationEntity = drawnBikeStations.get(index);
				LatLng ll = marker.getPosition();
				station_name.setText(stationEntity.getStationName());
				station_loc.setText(stationEntity.getAreaName());
				// When both counts are "0", the popup shows "--" instead of zero.
				if ("0".equals(stationEntity.getArailableCount())
						&& "0".equals(stationEntity.getVacanciesCount())) {
					useable_num.setText("--辆");
					kongwei_num.setText("--辆");
				} else {
					useable_num.setText(stationEntity.getArailableCount()
							+ "辆");
					kongwei_num.setText(stationEntity.getVacanciesCount()
							+ "辆");
				}
				// 将点击到的站点置为中心点
				mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(bike_pop_view), ll,
						-47, new InfoWindow.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
								mBaiduMap.hideInfoWindow();
							}
						});
				// Moves the camera to the clicked station before showing its popup.
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(ll));
				mBaiduMap.showInfoWindow(mInfoWindow);
				return false;
			}
		});
		ShareManager.getInstance().initShareButton(this, "cszxc");
	}

	/**
	 * Sends request 2973 at once and then every 180,000 ms (three minutes); the TimerTask runs off
	 * the UI thread, so the work is posted back with runOnUiThread.
	 */
	private void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						System.out
								.println("-------CITY_QUERY_BIKE_STATION---");
						if (null != mPopupDialog && !mPopupDialog.isShowing()) {
							mPopupDialog.show();
						}
						Map<String, String> dataMap = new HashMap<String, String>();
						http.sendRequest(2973,
								dataMap, false);
					}
				});
			}
		}, 0, 180 * 1000);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * A null mMapView means onDestroy has run, so late callbacks are ignored.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 判断是否是离开页面后再加载页面
			if (location == null || CityPublicBikeActivity.this.mMapView == null)
				return;
			// Type codes 167, 63 and 62 are handled as failures. On the first failure, when
			// stations are loaded and nothing nearby has been drawn, a fixed fallback point
			// becomes curLoc, all stations are drawn and the user marker is placed there; later
			// failures only log because curLoc is already set.
			if (location.getLocType() == 167 || location.getLocType() == 63
					|| location.getLocType() == 62) {
				if (curLoc == null && nearByBikeStations == null
						&& bikeStations != null && bikeStations.size() > 0) {
					// 定位失败，使用默认定位点
					curLoc = new LatLng(32.047999, 118.790610);
					// Draws every station rather than only nearby ones, since the fallback point
					// is not a real position.
					drawScope(bikeStations);
					location.setLatitude(curLoc.latitude);
					location.setLongitude(curLoc.longitude);
					LatLng latLng;
					latLng = PortalDisplayUtils
							.getCurrentLatLng(location);

					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							.latitude(latLng.latitude)
							.longitude(latLng.longitude).build();
					mBaiduMap.setMyLocationData(locData);
					if (mPopupDialog != null && mPopupDialog.isShowing()) {
						mPopupDialog.dismiss();
					}
				}
				System.out.println("---locationError---");
			} else {
				// Every good fix updates curLoc and the user marker; only the first also uploads
				// the position and zooms to 18.
				try {
					curLoc = new LatLng(location.getLatitude(),
							location.getLongitude());
					if (isFirstLoc) {
						sendCreateInfoUpload("" + location.getLatitude(), ""
								+ location.getLongitude());
						isFirstLoc = false;
						LatLng latLng;
						latLng = PortalDisplayUtils
								.getCurrentLatLng(location);

						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(location.getRadius())
								.latitude(latLng.latitude)
								.longitude(latLng.longitude).build();
						mBaiduMap.setMyLocationData(locData);
						MapStatusUpdate msu = MapStatusUpdateFactory
								.newLatLngZoom(curLoc, 18.0f);
						mBaiduMap.animateMapStatus(msu);

					} else {
						LatLng latLng;
						latLng = PortalDisplayUtils
								.getCurrentLatLng(location);
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(location.getRadius())
								.latitude(latLng.latitude)
								.longitude(latLng.longitude).build();
						mBaiduMap.setMyLocationData(locData);

					}
					// nearByBikeStations stays null until the first nearby draw, so this path
					// draws at most once; later redraws come from 2973 responses.
					if (nearByBikeStations == null && bikeStations != null) {
						if (bikeStations.size() > 0) {
							System.out
									.println("--bikestation--drawScopeNearBy--1");
							drawScopeNearBy(bikeStations);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Radius in metres for a station to count as nearby.
	 */
	public static final int MINDISTANCE = 2000;
	/**
	 * Empty until the first 2973 response, then replaced with stationList's entities on each
	 * response.
	 */
	List<BikeStationEntity> bikeStations = new ArrayList<BikeStationEntity>();
	List<BikeStationEntity> nearByBikeStations = null;
	/**
	 * The list last passed to drawScope; marker z-index i is position i in this list.
	 */
	List<BikeStationEntity> drawnBikeStations = bikeStations;
	InfoWindow mInfoWindow;

	/**
	 * 返回自行车存储点信息
	 */
	private List<BikeStationEntity> getNearByStations(LatLng ll,
			List<BikeStationEntity> stationStrEnities) {
		// Keeps only stations strictly closer than MINDISTANCE: 1999 m is kept and 2000 m is not.
		// Coordinates are stored as strings and parsed with Double.parseDouble, which throws
		// NumberFormatException on non-numeric text.
		List<BikeStationEntity> nearbys = new ArrayList<BikeStationEntity>();

		for (int i = 0; i < stationStrEnities.size(); i++) {
			BikeStationEntity bike = stationStrEnities.get(i);
			double distance = DistanceUtil.getDistance(ll, new LatLng(
					Double.parseDouble(bike.getLatitude()), Double
							.parseDouble(bike.getLongitude())));
			if ((MINDISTANCE - distance) > 0) {
				nearbys.add(bike);
			}
		}
		return nearbys;
	}

	/**
	 * 绘制范围
	 * 
	 */
	private void drawScopeNearBy(List<BikeStationEntity> stationStrEnities){
		// Filters the bikeStations field around curLoc and draws those, then 500 ms later redraws
		// all stations through mHandler and dismisses the dialog; the mMapView check skips the
		// redraw if the activity was destroyed in between.
		if (curLoc != null) {
			nearByBikeStations = getNearByStations(curLoc, bikeStations);
			System.out.println("----nearByBikeStations--size---"
					+ nearByBikeStations.size());
			drawScope(nearByBikeStations);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mMapView != null) {
						drawScope(bikeStations);
						if (mPopupDialog != null && mPopupDialog.isShowing()) {
							mPopupDialog.dismiss();
						}
					}
				}
			}, 500);
		}
	}
	/**
	 * Replaces all overlays with one marker per station, its z-index set to its list position, and
	 * records the list so clicks resolve to the right entity. Three specific area ids get orange,
	 * red and green icons; any other id gets blue.
	 */
	public void drawScope(List<BikeStationEntity> stationStrEnities) {
		drawnBikeStations = stationStrEnities;
		try {
			// The clear is guarded so a failure there does not stop the markers being added.
			mBaiduMap.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < stationStrEnities.size(); i++) {
			BikeStationEntity bike = stationStrEnities.get(i);
			LatLng llA = new LatLng(Double.parseDouble(bike.getLatitude()),
					Double.parseDouble(bike.getLongitude()));
			MarkerOptions bike_ooA = null;
			if (bike.getAreaid().equals("320105")) {
				bike_ooA = new MarkerOptions().position(llA)
						.icon(mMarkerOrange).zIndex(i);
			} else if (bike.getAreaid().equals("320113")) {
				bike_ooA = new MarkerOptions().position(llA).icon(mMarkerRed)
						.zIndex(i);
			} else if (bike.getAreaid().equals("320115")) {
				bike_ooA = new MarkerOptions().position(llA)
						.icon(mMarkerGreen).zIndex(i);
			} else {
				bike_ooA = new MarkerOptions().position(llA).icon(mMarkerBlue)
						.zIndex(i);
			}
			mBaiduMap.addOverlay(bike_ooA);
		}
	}

	@Override
	protected void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		super.onDestroy();
		// Cancelling stops further 2973 requests after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		// 停止定位
		mLocClient.stop();
		// 回收 bitmap 资源
		mMarker.recycle();
		mMarkerGreen.recycle();
		mMarkerOrange.recycle();
		mMarkerRed.recycle();
		mMarkerBlue.recycle();
		// The location listener, the delayed redraw and the 8000 handler all test mMapView for
		// null to detect that the activity was destroyed.
		mMapView = null;
	}

	@Override
	protected void onResume() {
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * Dispatches responses by request code. A failure of any request dismisses the dialog, but
	 * only 8000 and 2973 show a toast; other codes, including 2708, get no handling.
	 */
	@Override
	@SuppressLint("ShowToast")
	protected void onPostHandle(int reqCode, Object result, boolean isSuccess,
			int timeFlag) {
		super.onPostHandle(reqCode, result, isSuccess, timeFlag);
		if (isSuccess) {
			switch (reqCode) {
			case 8000:
				System.out.println("----bikestation---");
				// After onDestroy, an 8000 response neither stores the list nor starts a timer.
				if (mMapView != null) {
					stationList = (BikeStationList) result;
					// 存储版本
					if (IpApplication.getInstance().configMap != null
							&& IpApplication.getInstance().configMap
									.containsKey("bicyle_version")) {
						String updateVersionTo = IpApplication.getInstance().configMap
								.get("bicyle_version")
								.getValue();
						// Saving the configured version makes the next onCreate compare it against
						// the config and decide whether to read the database.
						IpApplication.getInstance()
								.setPublicSharedPreference(
										CityPublicBikeActivity.this,
										"bicyle_version",
										updateVersionTo);
						System.out.println("---bicycle--updateVersionTo--"
								+ updateVersionTo);
					}
					startTimer();
				}
				break;
			case 2973:
				BikeStationList bicycle = (BikeStationList) result;
				// Merges live counts into the master list, then redraws nearby stations only once
				// a position is known.
				stationList.attachCountInfo(bicycle);
				bikeStations = stationList.getBicycleEntities();
				if (curLoc != null && mMapView != null) {
					drawScopeNearBy(bikeStations);
				}
				break;
			default:
				break;
			}
		} else {
			if (null != mPopupDialog && mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
			switch (reqCode) {
			case 8000:
			case 2973:
				Toast.makeText(this, "网络请求失败，请检查网络！", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends the first fix's coordinates with the module key as encrypted request 2708.
	 */
	private void sendCreateInfoUpload(String latitude, String longitude) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("latitude", latitude);
		dataMap.put("longitude", longitude);
		dataMap.put("moudlekey", "cszxc");

		http.sendEncryptedRequest(2708, dataMap);
	}

	@Override
	public void onBackPressed() {
		// Records leaving the module, as the title bar back button does, before the default back
		// handling.
		RecordManager.getInstance(this).addModuleInOrOut(false, "cszxc", "", "");
		super.onBackPressed();
	}
}
