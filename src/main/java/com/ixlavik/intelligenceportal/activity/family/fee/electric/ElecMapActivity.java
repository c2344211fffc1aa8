/*
 * Shows electricity payment places as markers on a Baidu map and follows the user's position.
 * initView sets up a location client that reports every 5000 ms, centres the map on a fixed start
 * point, wires the map and marker click handlers, and sends request 2940 for the place list. The
 * reply goes through onPostHandle to setDataPlaceList, which draws one marker per place and stores
 * the place's list index as the marker's z-index. A marker click reads that index back to fill in
 * and show the popup. The first location fix and the place list can arrive in either order.
 * isFirstLoc, curLoc and placeList together move the camera to the user once both are known.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.electric;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerFeePlaceItem;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerFeePlaceList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电费地图界面
 *
 */
public class ElecMapActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout btnLeft;
	private TextView textTitle;

	// 接口请求
	private HttpRequestManager http;

	// 地图View
	LatLng llInit;
	private LocationClient mLocClient;
	private MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Stays true until the map has zoomed to the user, which needs both a location fix and a
	 * loaded place list; while it is true, each fix also uploads the position.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	// 定位监听器
	public MyLocationListenner myListener = new MyLocationListenner();
	// 标注描述View
	View pointPupView;
	/**
	 * These text views belong to the single popup view, which is reused for every marker; each
	 * click overwrites their text.
	 */
	TextView textPupTit;
	TextView textPupAdd;
	TextView textPupTel;
	private TextView textPupGoto;
    
    private BitmapDescriptor mMarkerPoint = BitmapDescriptorFactory
			.fromResource(R.drawable.electric_payplaceicon);
	private BitmapDescriptor mMarkerMyLocation= BitmapDescriptorFactory
			.fromResource(R.drawable.map_my_loc);
	
	private PowerFeePlaceList placeList=null;
	
	InfoWindow mInfoWindow;
	/**
	 * Filled from the place list reply. A marker's z-index is its index in this list, so the list
	 * must stay in step with the markers on the map.
	 */
	List<PowerFeePlaceItem> feePlaceList=null;

	/**
	 * Null until the first location fix arrives.
	 */
	private LatLng curLoc=null;//当前位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electric_map);
		initView();
	}

	/**
	 * 初始化页面布局
	 */
	private void initView() {
		//标注
		pointPupView=LayoutInflater.from(ElecMapActivity.this).inflate(R.layout.electric_map_popup, null);
		textPupTit=(TextView) pointPupView.findViewById(R.id.popup_title);
		textPupAdd=(TextView) pointPupView.findViewById(R.id.popup_address);
		textPupTel=(TextView) pointPupView.findViewById(R.id.popup_phone);
		textPupGoto=(TextView) pointPupView.findViewById(R.id.popup_goto);
		
		//接口
		http = new HttpRequestManager(ElecMapActivity.this, mHandler);
		
		// Fixed start point for the first camera position at zoom 12, used before any location
		// fix.
		llInit = new LatLng(32.079022, 118.803945);
		
		// 地图
		mMapView = (MapView) findViewById(R.id.bmapsview);
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("电费查询");
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		// 地图start~
	    mBaiduMap = mMapView.getMap();
	 			// 定位初始化
	 		mLocClient = new LocationClient(this);
	 		mLocClient.registerLocationListener(myListener);
	 		LocationClientOption option = new LocationClientOption();
	 		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
	 		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
	 		// With this scan span the listener is called again every 5000 ms, not just once.
	 		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
	 		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
	 		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
	 		mLocClient.setLocOption(option);
	 		mLocClient.start();
	 		mBaiduMap.setMyLocationEnabled(true);//允许我的定位
	 		// Draws the user's position with the custom icon and its direction, and NORMAL mode
	 		// leaves the camera where it is.
	 		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mMarkerMyLocation));
	        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(llInit.latitude, llInit.longitude), 12));
	        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}
				@Override
				public void onMapClick(LatLng point) {
					// Tapping empty map closes any popup that is open.
					mBaiduMap.hideInfoWindow();   //点击其他位置隐藏气泡
				}
	        });
	        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			     public boolean onMarkerClick(final Marker marker) {
			    		// Markers are created with zIndex equal to their index in feePlaceList, so
			    		// this value picks out the tapped place. For example, the fourth marker
			    		// added has zIndex 3, and feePlaceList.get(3) is its place.
			    		int index=marker.getZIndex(); //获取标注上存着的索引，即缴费点列表的下标
			    		//获取点击的标注对应的entity对象
			    		final PowerFeePlaceItem placeItem=feePlaceList.get(index);
			    		LatLng ptC=marker.getPosition();//点击标注的获取点
						
						 //构建InfoWindow弹出气泡的View，显示缴费点的详情
						textPupTit.setText(placeItem.getPlaceName());
						textPupAdd.setText("地址:"+placeItem.getAddress());
						
						textPupTel.setText("联系电话:"+placeItem.getPhoneNumber());
						textPupTel.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								Toast.makeText(ElecMapActivity.this, "点击", Toast.LENGTH_SHORT).show();					
							}
						});
						// 构建InfoWindow的点击listener
					     InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					         public void onInfoWindowClick(){
					             mBaiduMap.hideInfoWindow(); //隐藏弹出窗
					         }
					     };	    
					      // BitmapDescriptorFactory.fromView turns the popup view into a bitmap
					      // here, so its texts must be set before this line. The -47 y offset
					      // places the bubble relative to the marker point.
					      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pointPupView), ptC, -47, listener);
					     //设置地图中心为被点击的缴费点的位置
					      mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ptC));
					      //显示弹出窗
					     mBaiduMap.showInfoWindow(mInfoWindow);
					     return false;
			   }
	        });

	 		// 地图end~	//请求电费缴费点地址
	        sendMapPointRequest();
	 		
	 		
	}
	
	private void sendMapPointRequest() {
		HashMap<String, String> param = new HashMap<String, String>();
		// Sent with an empty parameter map; the reply is handled as request 2940 in onPostHandle.
		http.sendEncryptedRequest(2940,param);	
	}

	@Override
	protected void onPostHandle(int requestId, Object response,
			boolean isSuccess, int returnCode) {
		super.onPostHandle(requestId, response, isSuccess, returnCode);
		
		if (isSuccess) {
			 switch (requestId) {
			 case 2940:
				 setDataPlaceList(response);
				 break;
			 }
		} else {
			// The failure branch does not check the request id, so any failed request routed here
			// shows the network error, including the location upload 2708.
			ReservationUtil.showNetWorkError(this, returnCode);
		}
	}

	/**
	 * 接口请求处理获取缴费地址列表
	 * @param response
	 */
	private void setDataPlaceList(Object response) {
		// A null reply leaves the existing markers and the camera as they are.
		if (response == null) {
			return;
		}
		placeList = (PowerFeePlaceList) response;
		feePlaceList = placeList.getPowerFeePlaceList();

		//清除地图标注
		try{
			// Clearing removes the markers from an earlier reply, so a reload does not stack
			// duplicates or leave z-indexes pointing into the wrong list.
			mBaiduMap.clear();
		}catch(Exception e){
			e.printStackTrace();
		}
		for (int i = 0; i < feePlaceList.size(); i++) {
			 PowerFeePlaceItem item=feePlaceList.get(i);
			 // Latitude and longitude arrive as strings and are parsed here; a value that is not a
			 // number makes Double.parseDouble throw NumberFormatException.
			 LatLng pt = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
		     OverlayOptions option = new MarkerOptions().position(pt).icon(mMarkerPoint).zIndex(i);
		     //option包含标点的坐标，标注的图标对象和自定的索引值
		     mBaiduMap.addOverlay(option);
		 }

		// Covers the case where the location fix came first. curLoc is already set but the camera
		// waited for the list, so the camera moves now and isFirstLoc is cleared.
		if(isFirstLoc&&curLoc!=null){
			isFirstLoc=false;
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(curLoc, 14));
		}
		
	}

	/**
	 * 上传当前定位信息
	 *
	 */
   private void sendCreateInfoUpload(String latitude,String longitude){
	   // Sends the position as strings under request 2708, together with a fixed module key.
	   Map<String, String> param = new HashMap<String, String>();
	   param.put("latitude",latitude);
	   param.put("longitude",longitude);
	   param.put("moudlekey","jiadfcx");
	   http.sendEncryptedRequest(2708, param);
	   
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
	 * The listener is removed and the client stopped before the base class finishes, which ends
	 * the 5000 ms location updates.
	 */
	@Override
	protected void onDestroy() {
		// 停止定位并注销监听器
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * 自定义定位监听器
	 *
	 */
	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// While isFirstLoc is true, each fix uploads the position and sets curLoc. The camera
			// moves, and the flag clears, only if the place list has already arrived; otherwise
			// setDataPlaceList does this later. Until then, every fix five seconds apart is
			// uploaded again.
			if(isFirstLoc){
				//上传定位信息
				sendCreateInfoUpload(location.getLatitude()+"", location.getLongitude()+"");
                
				// 根据获取的我的位置定位坐标地址,设置我的地图位置
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				curLoc=new LatLng(location.getLatitude(), location.getLongitude());
			    if(placeList!=null){
			    	isFirstLoc=false;
			    	mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(curLoc, 14));
			    }
			}else{
				// 根据获取的我的位置定位坐标地址,设置我的地图位置
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				// Later fixes only move the position marker; the camera stays where the user left
				// it.
				mBaiduMap.setMyLocationData(locData);
			}
		}
	}

}
