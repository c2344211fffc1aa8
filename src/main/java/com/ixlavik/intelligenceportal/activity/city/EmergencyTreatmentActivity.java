/*
 * Shows a Baidu map for a 120 emergency call, where the reported point comes either from the
 * location client's fixes or from a tap on the map, and lets the user edit the shown address or
 * phone number in an overlay before dialling. `initMap` starts the location client, and
 * `MyLocationListenner` stores each fix in `curLocation`. Only the first fix goes through
 * `setLocation`, which uploads the raw coordinates with `sendCreateInfoUpload` and recentres the
 * map. Map taps and later GPS presses overwrite the shared `latitude`/`lontitude` pair. The
 * confirm/call path reads that pair, corrects it, and uploads it with the phone number.
 */
package com.ixlavik.intelligenceportal.activity.city;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.emergency.EmergencyInfoUploader;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明：紧急救助。
 */
public class EmergencyTreatmentActivity extends BaseActivity implements
		OnClickListener {
	// 控件
	private RelativeLayout butBack;// 返回按钮
	private TextView textTitle;// 标题
	private MapView mMapView;// 地图
	private RelativeLayout layoutPhoneNum;// 电话号码
	private RelativeLayout layoutAddressInfo, layoutEditInfo;
	private EditText edtInput;// 编辑
	Button butGps;// gps开关
	Button butChoose;// 选择定位
	private Button butCall;// 呼叫

	private Button butConfirm;// 确认
	private TextView textEdtTitle, textAddress, textPhoneNum;// 输入编辑标题
	private Button butZoomIn,butZoomOut;
	BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	/**
	 * While true, the next non-null fix is applied to the map and uploaded; after that, fixes only
	 * refresh `curLocation` until the GPS button is pressed.
	 */
	private boolean isFirstLoc = true; // 是否第一次定位
	private String address = "";
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set by a map tap or the choose button and cleared by the GPS button; it only decides which
	 * button is highlighted, and the first tap flips the highlight.
	 */
	boolean isChooseLocation = false;// 是否选中了制定位置

	/**
	 * Decides which text view the overlay's input is written back to on confirm/call: true for the
	 * address, false for the phone number.
	 */
	private boolean isEdtAddress = false;
	/**
	 * Latest fix from the listener; `setLocation` does nothing while it is still null.
	 */
	private BDLocation curLocation = null;

	// 地图相关

	private BitmapDescriptor bdMyLoc = BitmapDescriptorFactory
			.fromResource(R.drawable.map_my_loc);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_treatment);

		// 初始化
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		mMapView = (MapView) findViewById(R.id.mapview);
		layoutPhoneNum = (RelativeLayout) findViewById(R.id.emergency_treatment_phonenumlayout);
		layoutEditInfo = (RelativeLayout) findViewById(R.id.emergency_treatment_editlayout);
		edtInput = (EditText) findViewById(R.id.emergency_treatment_edit);
		butGps = (Button) findViewById(R.id.emergency_treatment_gps);
		butChoose = (Button) findViewById(R.id.emergency_treatment_choose);
		butCall = (Button) findViewById(R.id.emergency_treatment_call);
		butConfirm = (Button) findViewById(R.id.emergency_treatment_confirm);
		textEdtTitle = (TextView) findViewById(R.id.emergency_treatment_title);
		textAddress = (TextView) findViewById(R.id.emergency_treatment_address);
		textPhoneNum = (TextView) findViewById(R.id.emergency_treatment_phonenum);
		layoutAddressInfo = (RelativeLayout) findViewById(R.id.emergency_treatment_addresslayout);
		layoutEditInfo = (RelativeLayout) findViewById(R.id.emergency_treatment_editlayout);
		butZoomIn=(Button)findViewById(R.id.emergency_treatment_zoomin);
		butZoomOut=(Button)findViewById(R.id.emergency_treatment_zoomout);

		// 显示
		textTitle.setText("120急救");
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);  
		// `getLine1Number` may return null or an empty string when the SIM does not expose a
		// number, so null is turned into "" before the checks below.
		String number = tm.getLine1Number();  
		if (number == null) {
			number = "";
		}
		// `replace` removes every "+86", so "+86" followed by eleven digits is shown as just the
		// eleven digits.
		if (number.contains("+86")) {
			number = number.replace("+86", "");
		}
		textPhoneNum.setText(number);

		// 设置监听
		butBack.setOnClickListener(this);
		butConfirm.setOnClickListener(this);
		butChoose.setOnClickListener(this);
		butGps.setOnClickListener(this);
		layoutAddressInfo.setOnClickListener(this);
		layoutPhoneNum.setOnClickListener(this);
		butCall.setOnClickListener(this);
		butZoomIn.setOnClickListener(this);
		butZoomOut.setOnClickListener(this);

		// 获得地图实例
		initMap();
	}

	/**
	 * 函数名：initMap。 函数说明：初始化地图和定位
	 */
	private void initMap() {
		mBaiduMap = mMapView.getMap();
		// 设置中心
		LatLng cenpt = new LatLng(32.005, 118.73);

		// Fixed start view at zoom 16, used until the first fix recentres the map.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(cenpt, 16f));
		
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		// With a 5000 ms span the listener is called repeatedly, but `isFirstLoc` limits automatic
		// recentring to the first fix.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		// Options must be set before `start` for the first request to use them.
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 允许显示定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 设置自定义图标
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, bdMyLoc));

		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng clickedPoint) {
				if (!isChooseLocation) {
					butGps.setTextColor(getResources().getColor(
							com.dorvilix.traffic.app.R.color.white));
					butChoose
							.setTextColor(getResources()
									.getColor(
											com.ixlavik.intelligenceportal_gaochun.R.color.family_oriange));
					isChooseLocation = true;
				}
				// 设置定位的位置
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(0)
						.direction(0).latitude(clickedPoint.latitude)
						.longitude(clickedPoint.longitude).build();
				mBaiduMap.setMyLocationData(locData);
				// Stores the tapped point as the coordinates the call path will upload.
				latitude = locData.latitude;
				lontitude = locData.longitude;
				// 地图移到选中位置
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(clickedPoint));
			}
		});
	}

	/**
	 * 函数名：setLocation。 函数说明：选中了gps位置之后的处理
	 */
	private void setLocation() {
		// 设置定位数据
		if (curLocation != null) {
			BDLocation locdata = curLocation;
			// 上传当前位置
			sendCreateInfoUpload("" + locdata.getLatitude(), ""
					+ locdata.getLongitude());
			LatLng point = new LatLng(locdata.getLatitude(),
					locdata.getLongitude());

			// 设置定位的位置
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(curLocation.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(locdata.getDirection()).latitude(point.latitude)
					.longitude(point.longitude).build();
			mBaiduMap.setMyLocationData(locData);
			latitude = locData.latitude;
			lontitude = locData.longitude;
			// 地图移到中心点
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(point));

		}
	}

	// 定位
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("--onreceivelocation--" + location);
			// A null fix is ignored, so `curLocation` keeps the previous fix and `isFirstLoc`
			// stays unchanged.
			if (location == null) {
				return;
			}

			curLocation = location;
			if (isFirstLoc) {
				setLocation();// 设置为当前位置
			}

			isFirstLoc = false;

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Point sent when calling; both stay 0.0 until a fix is applied or the map is tapped.
	 */
	double latitude, lontitude;// 当前选定位置

	@Override
	public void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The `MapView` must receive the activity's pause, resume and destroy calls to manage its
		// rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			back();
			break;
		case R.id.emergency_treatment_addresslayout:
			// 地址编辑
			layoutEditInfo.setVisibility(View.VISIBLE);
			layoutEditInfo.requestFocus();
			textEdtTitle.setText("修改地址");
			edtInput.setText(textAddress.getText());
			isEdtAddress = true;
			break;
		case R.id.emergency_treatment_phonenumlayout:
			// 电话号码
			layoutEditInfo.setVisibility(View.VISIBLE);
			layoutEditInfo.requestFocus();
			textEdtTitle.setText("修改电话");
			edtInput.setText(textPhoneNum.getText());
			isEdtAddress = false;
			break;
		case R.id.emergency_treatment_zoomin:
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.zoomIn());
			break;
		case R.id.emergency_treatment_zoomout:
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.zoomOut());
			break;
		// Reapplies the most recent fix with `setLocation`, which also uploads it again; with no
		// fix yet, only the button colours change.
		case R.id.emergency_treatment_gps:
			// gps
			butGps.setTextColor(getResources().getColor(
					R.color.family_oriange));
			butChoose.setTextColor(getResources().getColor(
					com.dorvilix.traffic.app.R.color.white));
			isChooseLocation = false;
			setLocation();
			break;
		case R.id.emergency_treatment_choose:
			// 指定
			butGps.setTextColor(getResources().getColor(
					com.dorvilix.traffic.app.R.color.white));
			butChoose.setTextColor(getResources().getColor(
					R.color.family_oriange));
			// Only changes the highlight; the actual point is set by the next map tap.
			isChooseLocation = true;
			break;
		// Confirm and call share one path. A non-empty input replaces the shown address or phone
		// number, then 120 is dialled and the report is uploaded.
		case R.id.emergency_treatment_confirm:
		case R.id.emergency_treatment_call:
			// 呼叫
			if (!edtInput.getText().toString().equals("")) {
				if (isEdtAddress) {
					textAddress.setText(edtInput.getText());
				} else {
					textPhoneNum.setText(edtInput.getText());
				}
			}
			// `ACTION_CALL` dials at once without a confirmation screen and needs the CALL_PHONE
			// permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:120")));
			//经纬度校正
			LatLng position = new LatLng(latitude, lontitude);
			
			PortalDisplayUtils pdu = PortalDisplayUtils.getInstance();
			// The corrected coordinate, not the raw one, is what gets uploaded with the report.
			position = pdu.correctCoordinate(position);
			// 上传紧急救助信息
			EmergencyInfoUploader.upload(textPhoneNum.getText().toString(),
					position.latitude + "", position.longitude + "");

			// 隐藏输入法
			hideInputMethod();
			break;
		default:
			break;
		}
	}

	/**
	 * 函数名：onBackPressed。 函数说明：返回键
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * 函数名：back。 函数说明：返回
	 */
	private void back() {
		// Back first closes an open edit overlay, so a second press is needed to leave.
		if (layoutEditInfo.getVisibility() == View.VISIBLE) {
			layoutEditInfo.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * 函数名：hideInputMethod。 函数说明：隐藏输入法
	 */
	private void hideInputMethod() {
		// Any failure while hiding the keyboard is only logged, so the call path still finishes.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendCreateInfoUpload(String lat, String lon) {
		// The request is sent under code 2708, and its reply goes to the `BaseActivity`
		// `mHandler`.
		HttpRequestManager http = new HttpRequestManager(this, mHandler, this);
		Map<String, String> requestBody = new HashMap<String, String>();
		requestBody.put("latitude", lat);
		requestBody.put("longitude", lon);
		requestBody.put("moudlekey", "cs120");
		http.sendEncryptedRequest(2708, requestBody);
	}

}
