/*
 * Fetches a list of points with coordinates from the server, shows each one as a marker on a Baidu
 * map, and can track the device's own position on request. When the fragment becomes visible,
 * setUserVisibleHint sends request 1000005. onPostHandle stores the reply, and showLocation
 * replaces all markers and installs click handlers that build an info window through getView. The
 * location button restarts a LocationClient whose listener feeds the map's location layer and
 * recentres the map on the first fix after each restart. The map view's lifecycle is forwarded
 * from onResume, onPause and onDestroy, which also recycles the shared marker icons.
 */
package com.ixlavik.intelligenceportal.activity.city.blood;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.blood.BloodBcpEntity;
import com.ixlavik.intelligenceportal.model.city.blood.BloodPointerList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;

public class BloodPointerFragement extends BaseFragment{
	private MapView mMapView = null;
	private final boolean isFirst = true;
	private BitmapDescriptor pointerBgIcon;
	private BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private HttpRequestManager httpManger;
	private BloodPointerList bloodPointerList;
	BloodRecordMainActivity mActivity;
	public static BloodPointerFragement newInstance(){
		return new BloodPointerFragement();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast ties this fragment to BloodRecordMainActivity, whose mPopupDialog serves as the
		// loading indicator around requests.
		mActivity=(BloodRecordMainActivity) getActivity();
		// Responses come back through mHandler into onPostHandle, where the point list is picked
		// up by command code.
		httpManger = new HttpRequestManager(mActivity.getApplicationContext(), mHandler, mActivity);
		View view = inflater.inflate(R.layout.bloodpointer, null);
		initMapRes(view);
		// Must run after initMapRes, which assigns mBaiduMap; it sets the starting centre at zoom
		// 12 without animation, before any fix or point data exists.
		moveToXJK();
		return view;
	}

	private ImageView imgLocation;

	BaiduMap mBaiduMap;
	private void initMapRes(View view){
		mMapView = (MapView)view.findViewById(R.id.bmapsview);
		pointerBgIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.blood_pointer_bg);
		imgLocation=(ImageView) view.findViewById(R.id.imgLocation);
		mBaiduMap = mMapView.getMap();
		imgLocation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Resetting the flag makes the first fix from the new client recentre the map at
				// zoom 18, so each tap jumps to the current position once.
				isFirstLoc=true;
				initLocation();
				
			}
		});
	}
	
	
	@Override
	protected void onPostHandle(int cmd, Object result, boolean isSuccess,
			int statusCode, String message) {
		super.onPostHandle(cmd, result, isSuccess, statusCode, message);
		// The dialog is dismissed before the success check, so the indicator opened by
		// sendQueryBloodBcpEntity closes on failures too.
		if(mActivity.mPopupDialog != null && mActivity.mPopupDialog.isShowing()){
			mActivity.mPopupDialog.dismiss();
		}
		if(isSuccess){
			switch(cmd){
			case 1000005: //查询献血点信息
				bloodPointerList=(BloodPointerList) result;
				// The list is kept in bloodPointerList because getView later reads entries from it
				// by marker index.
				showLocation(bloodPointerList.getBloodBcpEntityList());
				break;
			}
		} else if (!"".equals(message)) {
			Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
		}
	}
	
	//查询献血点
	private void sendQueryBloodBcpEntity(){
		// Shows the dialog only if it is not already up, so overlapping requests share one
		// indicator.
		if(mActivity.mPopupDialog != null && !mActivity.mPopupDialog.isShowing()){
			mActivity.mPopupDialog.show();
		}
		// The request carries no parameters; the empty map is the whole payload.
		HashMap<String,Object> packet = new HashMap<String, Object>();
		httpManger.sendEncryptedRequest(1000005, packet);
	}
	
	
	
	@Override
	public void onDestroy() {
		// The location client is stopped before the map view is destroyed, so no late fix reaches
		// a destroyed map.
		if (mLocClient != null)
			mLocClient.stop();
		// 关闭图层定位
		mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null)
			mMapView.onDestroy();
		super.onDestroy();
		if (null != mCurrentMarker){
			mCurrentMarker.recycle();
		}
		pointerBgIcon.recycle();
	}

	@Override
	public void onPause() {
		if (mMapView != null)
			mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mMapView != null)
			mMapView.onResume();
		super.onResume();
	}
	// 定位相关
	LocationClient mLocClient;
	boolean isFirstLoc = true;// 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();
	final void initLocation(){
		
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		LocationClientOption option = new LocationClientOption();
		// Unregisters and stops the previous client so that repeated taps don't leave several
		// clients feeding the same listener.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		mLocClient = new LocationClient(mActivity);
		mLocClient.registerLocationListener(myListener);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// Fixes keep arriving every 5000 ms; after the first one they only move the location dot,
		// not the camera.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 设置定位图层的显示方式和图标
		BitmapDescriptor oldMarker = mCurrentMarker;
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.map_my_loc);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
		if (oldMarker != null) {
			oldMarker.recycle();
		}
	}
	private void showLocation(final List<BloodBcpEntity> list){
		mBaiduMap = mMapView.getMap();
		// Markers from the previous reply are removed first, because the query repeats each time
		// the fragment becomes visible and markers would otherwise stack.
		if (mMarkerA != null) {
			for (Marker old : mMarkerA) {
				if (old != null) {
					old.remove();
				}
			}
		}
		mBaiduMap.hideInfoWindow();
		// Slot i of the array holds the marker for list entry i; onMarkerClick depends on this to
		// find the entry for a tapped marker.
		mMarkerA = new Marker[list.size()];
		for (int i = 0; i<list.size(); i++) {
			BloodBcpEntity bloodBcpEntity =list.get(i);
			// Coordinates arrive as strings; a value that is not numeric throws
			// NumberFormatException and stops the loop.
			LatLng latlng = new LatLng(Double.parseDouble(bloodBcpEntity.getLatitude()),Double.parseDouble(bloodBcpEntity.getLongitude()));
			MarkerOptions option = new MarkerOptions()
			.position(latlng)
			.icon(pointerBgIcon)
			.zIndex(14);
			mMarkerA[i] = (Marker) mBaiduMap.addOverlay(option);
			
		}
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			// 覆盖物点击事件监听器
			// 点击任一覆盖物后，在该覆盖物位置弹出信息窗
			
			
			public boolean onMarkerClick(final Marker marker) {
				// Markers are matched by identity; the matching index i is passed to getView,
				// which reads the same list that showLocation received.
				for (int i = 0; i < list.size(); i++) {
					if(marker==mMarkerA[i]){
						InfoWindow.OnInfoWindowClickListener listener = null;
						listener = new InfoWindow.OnInfoWindowClickListener() {
							
							@Override
							public void onInfoWindowClick() {
								return;
								
							}
						};
						LatLng ll = marker.getPosition();
						mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(getView(i)),
						ll, -47, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
						break;
					}
				}
				// Returning true consumes the click, even for a marker not found in the array.
				return true;
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point 点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				
				// A tap anywhere on the map outside a marker closes the open info window.
				mBaiduMap.hideInfoWindow();
			}
			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi 点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unconsumed.
				return false;
			}
		});
	}
	
	Marker[] mMarkerA ;
	InfoWindow mInfoWindow;
	// 获取view的方法
	final View getView(int position){
		LayoutInflater msInflater = LayoutInflater.from(mActivity);
		View popWindow = msInflater.inflate(R.layout.blood_pointer_info, null);
		TextView pointer = (TextView) popWindow.findViewById(R.id.text_name);
		TextView address = (TextView) popWindow.findViewById(R.id.text_add);
		LinearLayout linear_tel=(LinearLayout) popWindow.findViewById(R.id.linear_tel);
		// The position is the marker index from onMarkerClick, which matches this list because
		// showLocation was given this same list.
		final BloodBcpEntity bloodBcpEntity = bloodPointerList.getBloodBcpEntityList().get(position);
		pointer.setText(bloodBcpEntity.getPointName());
		address.setText(bloodBcpEntity.getLocation());
		int width=getResources().getInteger(R.integer.map_overlay_width);
		// Rough width check, assuming each glyph is about as wide as the text size: 20 characters
		// at 30 px give 600 px, so with an overlay width of 500 the address is capped at 500 px
		// and wraps.
		if(bloodBcpEntity.getLocation().length()*address.getTextSize()>width){
			address.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// The phone field is split on single spaces and each piece becomes one tappable row, so
		// "111 222" gives two rows.
		final String[] tel = bloodBcpEntity.getTelePhone().split(" ");//根据分隔符分割成字符串数组
		for (int i = 0; i <tel.length; i++) {
			// A final copy of the index lets the click listener read the right number after the
			// loop has moved on.
			final int k=i;
			View view = LayoutInflater.from(mActivity).inflate(R.layout.blood_pointer_tel_item, null);
			TextView textTel=(TextView) view.findViewById(R.id.text_tel);
			textTel.setText(tel[i]);
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The flag is set before the ACTION_CALL intent hands control to the
						// dialer.
						UserPrefs.leavingForOtherApp = true;
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ tel[k]));
						mActivity.startActivity(intent);
						
					}
				});
			linear_tel.addView(view);
		}
		return popWindow;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips null fixes and any fix that arrives when mMapView is null.
			if (location == null || mMapView == null)
				return;
			// The accuracy radius comes from the fix, while the direction is the constant 100 on
			// every update.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix after initLocation moves the camera; later fixes leave the user's
			// panning alone.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 18);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}
	/**
	 * Fragment可见时才加载数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Data is fetched again every time the page becomes visible, and showLocation then
		// replaces the old markers.
		if (isVisibleToUser) {
			sendQueryBloodBcpEntity();
		}
	}
	//移动至徐家坎
	private void moveToXJK(){
		LatLng ll = new LatLng(32.047999,118.790610);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 12);
		mBaiduMap.setMapStatus(u);
	}
}
