package com.dalravia.fangxun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dalravia.fangxun.BaseFragmentActivty;
import com.dalravia.fangxun.FangxunVideoPlayerActivity;
import com.dalravia.fangxun.R;
import com.dalravia.fangxun.RainWaterDetailActivity;
import com.dalravia.fangxun.element.DefensiveAreaInfo;
import com.dalravia.fangxun.element.FloodInfo;
import com.dalravia.fangxun.element.FloodListInfo;
import com.dalravia.fangxun.element.HazardousSectionInfo;
import com.dalravia.fangxun.element.KeyProjectInfo;
import com.dalravia.fangxun.element.KeyProjectListInfo;
import com.dalravia.fangxun.element.MaterialInfo;
import com.dalravia.fangxun.element.MaterialListInfo;
import com.dalravia.fangxun.element.MyIcon;
import com.dalravia.fangxun.element.RainInfo;
import com.dalravia.fangxun.element.RainListInfo;
import com.dalravia.fangxun.element.RoadInfo;
import com.dalravia.fangxun.element.RoadNet;
import com.dalravia.fangxun.element.RoadStatus;
import com.dalravia.fangxun.element.SectionInfo;
import com.dalravia.fangxun.element.StorageInfo;
import com.dalravia.fangxun.element.WaterInfo;
import com.dalravia.fangxun.element.WaterListInfo;
import com.dalravia.fangxun.element.WaterOutListInfo;
import com.dalravia.json.DalraViaJsonUtil;
import com.dalravia.net.MyDataService;
import com.dalravia.operation.HttpsOperaton;
import com.dalravia.realtimeroadstatus.RoadSectionProperty;
import com.dalravia.utils.MyOrientationListener;
import com.dalravia.weight.dialog.LoadOnDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 防汛地图：一次显示一个图层——雨情、水情、积水点、险工险段（含重点工程）、防汛责任区、实时路况
 * （含摄像头）、防汛物资；点标记看详情，积水点和重点工程的摄像头可看视频。extra "type"选定开始的图层。
 */
public class FangxunBaiduMapActivity extends BaseFragmentActivty {

	/** 雨情、水情图层打开时每5分钟刷新一次 */
	static final int REFRESH_RAIN_WATER = 5 * 60 * 1000;

	CompoundButton btnCamera;
	int checkedRadioButton;
	LoadOnDialog loadDialog;
	Handler errMsgHandler2 = new CameraErrorHandler(this);
	Handler handler3 = new CameraInfoHandler(this);
	Handler statusHandler = new StatusHandler(this);
	Handler roadInfoHandler = new RoadInfoHandler(this);
	Handler roadStatusHandler = new RoadStatusHandler(this);
	Handler rainWaterHandler = new RainWaterDataHandler(this);
	MyIcon mi;
	MapView mMapView;
	BaiduMap mBaiduMap;
	MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	int mCurrZoom = 12, mOldZoom, mXDirection;
	Timer mTimer;
	TimerTask mTimerTask;
	long lastClickTime;
	boolean isHasFirst, isMoving, isTwoStyle;
	String styleStye;
	List<?> m_CameraList;
	Map<String, RoadStatus> m_mapRoadStatus = new HashMap<String, RoadStatus>();
	Polyline m_currSelectPolyline;
	String m_currSelectedCameraID, m_currRoadName = "", m_currSubName = "", m_currDirection = "", m_currStatus = "",
			m_currLat = "", m_currLng = "", m_currOperLat = "", m_currOperLng = "";
	boolean m_isFollowMoveMap, m_isMovingtoCamera, m_isRoadInfoLoaded, m_isShowCamera, m_isShowRoadDetail, m_isShowRoadInfo;
	TextView tvUpdateTime;
	List<FloodInfo> floodInfos;
	List<RainInfo> rainInfoList, rainInfos;
	List<WaterInfo> waterInfoList, waterInfos;
	List<MaterialInfo> materialInfoList;
	List<KeyProjectInfo> keyProjectInfos;
	List<SectionInfo> hazardousSectionInfoList, defensiveAreaInfoList;

	/** 各图层按钮及其图层名（extra "type"） */
	private final Map<String, CompoundButton> layers = new LinkedHashMap<String, CompoundButton>();
	/** 地图上的点标记及其数据 */
	private final Map<Marker, Object> markerItems = new HashMap<Marker, Object>();
	private final List<Overlay> roadOverlays = new ArrayList<Overlay>();
	private final List<Overlay> cameraOverlays = new ArrayList<Overlay>();
	private View infoView;
	private LocationClient mLocClient;
	private MyOrientationListener orientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalravia_fangxun_fangxun_main);
		dataService = new MyDataService(this, netHandler);
		loadDialog = new LoadOnDialog(this, R.layout.dalravia_fangxun_view_tips_loading);
		((TextView) findViewById(R.id.text_title)).setText("防汛地图");
		findViewById(R.id.btn_left).setOnClickListener(new BackClickListener(this));
		int[] ids = { R.id.rb_rain, R.id.rb_water, R.id.rb_flood, R.id.rb_danger, R.id.rb_blame, R.id.rb_traffic, R.id.rb_material };
		String[] types = { "rain", "water", "flood", "danger", "blame", "traffic", "material" };
		for (int i = 0; i < ids.length; i++) {
			CompoundButton button = (CompoundButton) findViewById(ids[i]);
			button.setOnClickListener(new LayerToggleClickListener(this));
			layers.put(types[i], button);
		}
		btnCamera = (CompoundButton) findViewById(R.id.iv_camera);
		btnCamera.setOnClickListener(new CameraCheckClickListener(this));
		findViewById(R.id.iv_location).setOnClickListener(new LocateClickListener(this));
		tvUpdateTime = (TextView) findViewById(R.id.tv_updatetime);
		infoView = getLayoutInflater().inflate(R.layout.dalravia_fangxun_infowindow_dalravia_hazardoussection, null);

		mi = new MyIcon(this);
		mi.setVisibility(View.INVISIBLE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
		mBaiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
		mBaiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
		mBaiduMap.setOnMapClickListener(new MapClickListener(this));
		mBaiduMap.setOnMapDoubleClickListener(new MapDoubleClickListener(this));
		mBaiduMap.setOnMapTouchListener(new MapTouchListener(this));
		mBaiduMap.setOnPolylineClickListener(new PolylineClickListener(this));
		mBaiduMap.setOnMarkerClickListener(this::onMarkerClick);
		mBaiduMap.setMyLocationEnabled(true);

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this::onReceiveLocation);
		mLocClient.start();
		orientationListener = new MyOrientationListener(this);
		orientationListener.setOnOrientationListener(new OrientationChangeListener(this));
		statusHandler.sendEmptyMessage(101);
	}

	private void onReceiveLocation(BDLocation location) {
		mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
				.direction(mXDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		m_currOperLat = String.valueOf(location.getLatitude());
		m_currOperLng = String.valueOf(location.getLongitude());
	}

	// ---- layers

	/**
	 * 打开extra "type"所指的图层（rain、water、flood、material、danger、blame、traffic）
	 */
	void sendVisiableView(String type) {
		switch (type) {
			case "rain": setRainCheck(true); break;
			case "water": setWaterCheck(true); break;
			case "flood": setFloodCheck(true); break;
			case "danger": setDangerCheck(true); break;
			case "blame": setBlameCheck(true); break;
			case "traffic": setTrafficCheck(true); break;
			case "material": setMaterialCheck(true); break;
		}
	}

	/**
	 * 关闭全部图层：按钮复位，地图上的标记、路网、信息窗清空，路况不再刷新
	 */
	void setCheckedFalse(boolean checked) {
		for (CompoundButton button : layers.values()) {
			button.setChecked(checked);
			button.setTag(checked ? "1" : "0");
		}
		checkedRadioButton = 0;
		rainWaterHandler.removeMessages(0);
		mBaiduMap.clear();
		markerItems.clear();
		roadOverlays.clear();
		cameraOverlays.clear();
		m_currSelectPolyline = null;
		m_isShowRoadInfo = false;
		m_isShowRoadDetail = false;
		m_isShowCamera = false;
		btnCamera.setChecked(false);
		btnCamera.setVisibility(View.GONE);
		tvUpdateTime.setVisibility(View.GONE);
		mi.setVisibility(View.INVISIBLE);
	}

	/**
	 * Turns every layer off, then the given one on; returns whether it is on.
	 */
	private boolean select(String type, boolean on) {
		setCheckedFalse(false);
		if (on) {
			CompoundButton button = layers.get(type);
			button.setChecked(true);
			button.setTag("1");
			checkedRadioButton = button.getId();
			loadDialog.show();
		}
		return on;
	}

	void setRainCheck(boolean on) {
		if (select("rain", on)) {
			((MyDataService) dataService).getRainInfo();
			((MyDataService) dataService).getRainInsideInfo();
		}
	}

	void setWaterCheck(boolean on) {
		if (select("water", on)) {
			((MyDataService) dataService).getWaterInfo();
			((MyDataService) dataService).getWaterInsideInfo();
		}
	}

	void setFloodCheck(boolean on) {
		if (select("flood", on))
			((MyDataService) dataService).getFloodInfo();
	}

	void setDangerCheck(boolean on) {
		if (select("danger", on)) {
			((MyDataService) dataService).getHazardousSectionInfo();
			((MyDataService) dataService).getKeyProject();
		}
	}

	void setBlameCheck(boolean on) {
		if (select("blame", on))
			((MyDataService) dataService).getDefensiveAreaInfo();
	}

	void setMaterialCheck(boolean on) {
		if (select("material", on))
			((MyDataService) dataService).getMaterialInfo();
	}

	/**
	 * 实时路况：路网第一次打开时在后台读入；之后每分钟（RoadInfoTimerTask）取一次路况
	 */
	void setTrafficCheck(boolean on) {
		if (!select("traffic", on))
			return;
		m_isShowRoadDetail = true;
		mi.setVisibility(View.VISIBLE);
		btnCamera.setVisibility(View.VISIBLE);
		tvUpdateTime.setVisibility(View.VISIBLE);
		if (!m_isRoadInfoLoaded) {
			new RoadMapSetThread(this).start();
		} else {
			InitAddRoads();
			statusHandler.sendEmptyMessage(100);
		}
	}

	@Override
	protected void responseOnSuccess(Message msg) {
		super.responseOnSuccess(msg);
		loadDialog.dismiss();
		Object info = msg.obj;
		// A reply that comes after its layer was switched off is dropped; a status other than 1
		// means the server had no usable data.
		switch (msg.what) {
			case MyDataService.KEY_KEY_STORAGE_INFO:
				StorageInfo storage = (StorageInfo) info;
				if (storage.status == 1 && storage.stcd.equals(infoView.getTag()))
					setInfoText(R.id.tv_infowindow_conduct, "库容：" + storage.w + "万立方米");
				break;
			case MyDataService.KEY_RAININFO:
				if (checkedRadioButton != R.id.rb_rain || !isUsable(((RainListInfo) info).status)) return;
				removeMarkers(rainInfoList);
				rainInfoList = ((RainListInfo) info).data;
				mMapView.post(new AddRainInfoListRunnable(this));
				rainWaterHandler.sendEmptyMessageDelayed(0, REFRESH_RAIN_WATER);
				break;
			case MyDataService.KEY_RAININFO_INSIDE:
				if (checkedRadioButton != R.id.rb_rain || !isUsable(((RainListInfo) info).status)) return;
				rainInfos = ((RainListInfo) info).data;
				mMapView.post(new AddRainInfosRunnable(this));
				break;
			case MyDataService.KEY_WATERINFO:
				if (checkedRadioButton != R.id.rb_water || !isUsable(((WaterOutListInfo) info).status)) return;
				removeMarkers(waterInfoList);
				waterInfoList = ((WaterOutListInfo) info).data;
				mMapView.post(new AddWaterMarkersRunnable(this));
				rainWaterHandler.sendEmptyMessageDelayed(0, REFRESH_RAIN_WATER);
				break;
			case MyDataService.KEY_WATERINFO_INSIDE:
				if (checkedRadioButton != R.id.rb_water || !isUsable(((WaterListInfo) info).status)) return;
				waterInfos = ((WaterListInfo) info).data;
				mMapView.post(new AddWaterInsideMarkersRunnable(this));
				break;
			case MyDataService.KEY_FLOODINFO:
				if (checkedRadioButton != R.id.rb_flood || !isUsable(((FloodListInfo) info).status)) return;
				floodInfos = ((FloodListInfo) info).data;
				mMapView.post(new AddFloodMarkersRunnable(this));
				break;
			case MyDataService.KEY_MATERIALINFO:
				if (checkedRadioButton != R.id.rb_material || !isUsable(((MaterialListInfo) info).status)) return;
				materialInfoList = ((MaterialListInfo) info).data;
				mMapView.post(new AddMaterialMarkersRunnable(this));
				break;
			case MyDataService.KEY_HAZARDOUS_SECTION_INFO:
				if (checkedRadioButton != R.id.rb_danger || !isUsable(((HazardousSectionInfo) info).status)) return;
				hazardousSectionInfoList = ((HazardousSectionInfo) info).data;
				mMapView.post(new AddHazardousSectionRunnable(this));
				break;
			case MyDataService.KEY_KEY_PROJECT_INFO:
				if (checkedRadioButton != R.id.rb_danger || !isUsable(((KeyProjectListInfo) info).status)) return;
				keyProjectInfos = ((KeyProjectListInfo) info).data;
				mMapView.post(new AddKeyProjectRunnable(this));
				break;
			case MyDataService.KEY_DEFENSIVE_AREA_INFO:
				if (checkedRadioButton != R.id.rb_blame || !isUsable(((DefensiveAreaInfo) info).status)) return;
				defensiveAreaInfoList = ((DefensiveAreaInfo) info).data;
				mMapView.post(new AddDefensiveAreaRunnable(this));
				break;
		}
	}

	private boolean isUsable(int status) {
		if (status != 1)
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		return status == 1;
	}

	@Override
	protected void responseOnFailure(Message msg) {
		super.responseOnFailure(msg);
		loadDialog.dismiss();
		Toast.makeText(this, R.string.show_msg_error_network, Toast.LENGTH_SHORT).show();
	}

	void addRainMarker(List<RainInfo> infos) {
		for (RainInfo info : infos)
			addMarker(info, info.lat, info.lng, R.drawable.dalravia_fangxun_dalravia_rain);
	}

	void addWaterMarker(List<WaterInfo> infos) {
		for (WaterInfo info : infos)
			addMarker(info, info.lat, info.lng, R.drawable.dalravia_fangxun_dalravia_water);
	}

	void addWaterInsideMarker(List<WaterInfo> infos) {
		addWaterMarker(infos);
	}

	void addFloodMarker(List<FloodInfo> infos) {
		for (FloodInfo info : infos)
			addMarker(info, info.lat, info.lng, R.drawable.dalravia_fangxun_dalravia_flooded);
	}

	void addMaterialMarker(List<MaterialInfo> infos) {
		for (MaterialInfo info : infos)
			addMarker(info, info.lat, info.lng, R.drawable.dalravia_fangxun_dalravia_materials);
	}

	void addKeyProject(List<KeyProjectInfo> infos) {
		for (KeyProjectInfo info : infos)
			addMarker(info, info.lat, info.lng, R.drawable.dalravia_fangxun_dalravia_project);
	}

	void addHazardousSection(List<SectionInfo> infos) {
		for (SectionInfo info : infos)
			addMarker(info, info.lat, info.lng, R.drawable.dalravia_fangxun_dalravia_danger);
	}

	void addDefensiveArea(List<SectionInfo> infos) {
		for (SectionInfo info : infos)
			addMarker(info, info.lat, info.lng, R.drawable.dalravia_fangxun_dalravia_area);
	}

	private Marker addMarker(Object item, double lat, double lng, int icon) {
		Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(lat, lng)).zIndex(2)
				.icon(BitmapDescriptorFactory.fromResource(icon)));
		markerItems.put(marker, item);
		return marker;
	}

	/** Removes the markers of the given items (a list about to be replaced by a refresh). */
	private void removeMarkers(List<?> items) {
		if (items == null)
			return;
		for (Object item : items) {
			for (Map.Entry<Marker, Object> entry : new ArrayList<Map.Entry<Marker, Object>>(markerItems.entrySet())) {
				if (entry.getValue() == item) {
					entry.getKey().remove();
					markerItems.remove(entry.getKey());
				}
			}
		}
	}

	/**
	 * 点标记：摄像头、重点工程移到标记处后看视频，其余在信息窗中显示详情
	 */
	private boolean onMarkerClick(Marker marker) {
		Object item = markerItems.get(marker);
		if (item instanceof KeyProjectInfo || item instanceof Map) {
			m_currSelectedCameraID = item instanceof Map ? String.valueOf(((Map<?, ?>) item).get("cameraId"))
					: ((KeyProjectInfo) item).cameraid;
			m_isMovingtoCamera = true;
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
			return true;
		}
		if (item == null)
			return false;
		infoView.setTag(null);
		View detail = infoView.findViewById(R.id.tv_water_detail);
		View video = infoView.findViewById(R.id.img_video);
		detail.setVisibility(View.GONE);
		video.setVisibility(View.GONE);
		String name = null, address = null, conduct = null, description = null, duty = null, phone = null;
		if (item instanceof RainInfo) {
			RainInfo rain = (RainInfo) item;
			name = rain.stnm;
			description = "雨量：" + rain.drp + "毫米";
			duty = "时间：" + rain.tm;
			showDetail(detail, rain.stcd, rain.stnm, "rain", "");
		} else if (item instanceof WaterInfo) {
			WaterInfo water = (WaterInfo) item;
			name = water.stnm;
			description = "水位：" + water.z + "米　警戒水位：" + water.wrz + "米";
			duty = "时间：" + water.tm;
			showDetail(detail, water.stcd, water.stnm, "water", water.wrz);
			infoView.setTag(water.stcd);
			((MyDataService) dataService).getStorage(water.stcd);
		} else if (item instanceof FloodInfo) {
			FloodInfo flood = (FloodInfo) item;
			name = flood.name;
			address = flood.address;
			description = "积水深度：" + flood.depth + "厘米";
			duty = "时间：" + flood.gettime;
			video.setVisibility(View.VISIBLE);
			video.setOnClickListener(new CameraVideoClickListener(this, flood));
		} else if (item instanceof MaterialInfo) {
			MaterialInfo material = (MaterialInfo) item;
			name = material.name;
			address = material.address;
			description = material.detail;
			phone = material.phone;
		} else {
			SectionInfo section = (SectionInfo) item;
			name = section.name;
			address = section.address;
			conduct = section.conduct;
			description = section.description;
			duty = section.duty;
			phone = section.phone;
		}
		setInfoText(R.id.tv_infowindow_name, name);
		setInfoText(R.id.tv_infowindow_address, address);
		setInfoText(R.id.tv_infowindow_conduct, conduct);
		setInfoText(R.id.tv_infowindow_description, description);
		setInfoText(R.id.tv_infowindow_duty, duty);
		setInfoText(R.id.tv_infowindow_phone, phone);
		mBaiduMap.showInfoWindow(new InfoWindow(infoView, marker.getPosition(), -40));
		return true;
	}

	private void setInfoText(int id, String text) {
		TextView view = (TextView) infoView.findViewById(id);
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/** The detail button opens the station's rain or water-level chart. */
	private void showDetail(View detail, String stcd, String stnm, String type, String warning) {
		detail.setVisibility(View.VISIBLE);
		detail.setOnClickListener(v -> startActivity(new Intent(this, RainWaterDetailActivity.class)
				.putExtra("stcd", stcd).putExtra("stnm", stnm).putExtra("type", type).putExtra("warning", warning)));
	}

	// ---- traffic

	/** 读入路网（在RoadMapSetThread中运行），结果交roadInfoHandler */
	void RoadMapSet() {
		Message msg = roadInfoHandler.obtainMessage();
		try {
			RoadInfo.getInstance().load(getResources());
			msg.obj = "成功";
		} catch (Exception e) {
			msg.obj = "失败";
		}
		roadInfoHandler.sendMessage(msg);
	}

	void InitAddRoads() {
		m_isRoadInfoLoaded = true;
		m_isShowRoadInfo = true;
		loadDialog.dismiss();
		RoadMap();
	}

	/**
	 * 按当前缩放级别的路网和路况画出路段（路况图层打开时）
	 */
	void RoadMap() {
		if (checkedRadioButton != R.id.rb_traffic)
			return;
		mCurrZoom = Math.max(12, Math.min(16, (int) mBaiduMap.getMapStatus().zoom));
		getRoadNet(mCurrZoom).draw(mBaiduMap, m_mapRoadStatus, roadOverlays);
	}

	void redrawMapState() {
		RoadMap();
	}

	void redrawSelectedRoad() {
		RoadStatus status = m_mapRoadStatus.get(m_currRoadName + m_currSubName + m_currDirection);
		if (m_currSelectPolyline != null && status != null) {
			m_currSelectPolyline.setColor(GetRoadColor(status.nStatus) - 0x40000000);
			m_currStatus = String.valueOf(status.nStatus);
		}
	}

	RoadNet getRoadNet(int zoom) {
		return RoadInfo.getInstance().getRoadNet(zoom);
	}

	LatLng getAnchor(LatLng pos, RoadSectionProperty property) {
		return getRoadNet(mCurrZoom).getAnchor(pos, property);
	}

	int GetRoadColor(int status) {
		return RoadStatus.color(status);
	}

	/**
	 * 取最新路况时间和各路段状态，交roadStatusHandler画出；在后台线程调用
	 */
	void getTimeStamp() {
		try {
			String time = new JSONObject(HttpsOperaton.requestByHttpGetTimeStamp(this)).getString("time");
			m_mapRoadStatus = RoadStatus.parse(HttpsOperaton.requestByHttpGet(time, this));
			roadStatusHandler.sendMessage(roadStatusHandler.obtainMessage(0, time));
		} catch (Exception e) {
			runOnUiThread(() -> Toast.makeText(this, R.string.err_msg_get_road_status, Toast.LENGTH_SHORT).show());
		}
	}

	// ---- cameras

	void getRoadCameraInfo() {
		new Thread(new CameraInfoRunnable(this)).start();
	}

	Map<String, String> getJSONCamera(String json) throws JSONException {
		return DalraViaJsonUtil.StringToMap(json);
	}

	List<?> getJSONCameraArray(String json) {
		return DalraViaJsonUtil.StringFromJson(json);
	}

	void updateCameraStatus() {
		loadDialog.dismiss();
		if (m_isShowCamera)
			mMapView.post(new AddCameraMarkersRunnable(this));
	}

	void showCamera(boolean show) {
		for (Overlay overlay : cameraOverlays) {
			overlay.remove();
			markerItems.remove(overlay);
		}
		cameraOverlays.clear();
		mBaiduMap.hideInfoWindow();
		if (!show || m_CameraList != null && !m_CameraList.isEmpty()) {
			loadDialog.dismiss();
			addCameraMarker(show ? m_CameraList : null);
		}
	}

	/**
	 * 每个摄像头（cameraId、cameraName、lat、lng）一个标记
	 */
	void addCameraMarker(List<?> cameras) {
		if (cameras == null)
			return;
		for (Object item : cameras) {
			Map<?, ?> camera = (Map<?, ?>) item;
			cameraOverlays.add(addMarker(camera, Double.parseDouble(String.valueOf(camera.get("lat"))),
					Double.parseDouble(String.valueOf(camera.get("lng"))), R.drawable.dalravia_rr_camera));
		}
	}

	void gotoWatch(String id) {
		startActivity(new Intent(this, FangxunVideoPlayerActivity.class).putExtra("id", id).putExtra("type", 2));
	}

	/**
	 * 退出前停止刷新和定位，清空地图
	 */
	void killAllData() {
		if (mTimer != null)
			mTimer.cancel();
		mLocClient.stop();
		rainWaterHandler.removeMessages(0);
		mBaiduMap.clear();
		markerItems.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		orientationListener.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		orientationListener.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		killAllData();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
