package com.dalravia.fangxun;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dalravia.fangxun.element.CommonInfo;
import com.dalravia.fangxun.element.CommonListInfo;
import com.dalravia.fangxun.element.MyIcon;
import com.dalravia.fangxun.element.RoadInfo;
import com.dalravia.fangxun.element.RoadNet;
import com.dalravia.fangxun.element.RoadStatus;
import com.dalravia.json.DalraViaJsonUtil;
import com.dalravia.net.MyDataService;
import com.dalravia.operation.Operaton;
import com.dalravia.realtimeroadstatus.RoadSectionProperty;
import com.dalravia.utils.MyOrientationListener;
import com.dalravia.weight.dialog.CommonDialog;
import com.dalravia.weight.dialog.LoadOnDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时路况：地图上按拥堵状态着色的路网（每分钟更新）；路名模式下地图中心吸附到最近的路段并显示其
 * 路名、方向、状态，可看详情；摄像头和常用视频（需登录）在地图上标出，点击后观看视频；定位跟随。
 * 门户以extra "userId"打开，RealtimeRoadstatusLib以"deviceid"、"userid"打开。
 */
public class MainActivity extends BaseFragmentActivty {

	CompoundButton btnAnchor, btnCamera, btnCommon;
	Dialog dialog, dialogNo;
	CommonDialog commonDialog;
	Handler errMsgHandler = new ErrorMessageHandler(this);
	Handler handler3 = new CameraInfoHandler(this);
	Handler roadInfoHandler = new RoadInfoHandler(this);
	Handler updateTimeHandler = new UpdateTimeHandler(this);
	ImageView imgStatus;
	View lyDetail;
	TextView tvRoadName, tvDirect, tvUpdateTime;
	MyIcon mi;
	MapView mMapView;
	BaiduMap mBaiduMap;
	MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	int mCurrZoom = 12, mOldZoom, mXDirection;
	Timer mTimer;
	TimerTask mTimerTask;
	List<?> m_CameraList;
	Map<String, RoadStatus> m_mapRoadStatus = new HashMap<String, RoadStatus>();
	Polyline m_currSelectPolyline;
	boolean isMoving, m_isFollowMoveMap, m_isMovingtoCamera, m_isRoadInfoLoaded, m_isShowCamera, m_isShowCommon,
			m_isShowRoadDetail, m_isShowRoadInfo, m_MarkerClikLockFlag;
	String m_currDeviceId = "", m_currUserId = "", m_currDirection = "", m_currLat = "", m_currLng = "",
			m_currOperLat = "", m_currOperLng = "", m_currRoadName = "", m_currSubName = "", m_currStatus = "",
			m_strUpdateTime = "", m_currSelectedCameraID, m_currSelectedCameraName;
	/** 地图内播放的视频，点地图时关闭；本页的视频在播放页中看（gotoWatch），故一直为空 */
	VedioView utils;

	private final List<Overlay> roadOverlays = new ArrayList<Overlay>();
	private final List<Overlay> cameraOverlays = new ArrayList<Overlay>();
	private LocationClient mLocClient;
	private MyOrientationListener orientationListener;
	private ConnectionChangeReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalravia_fangxun_realtime_roadstatus_activity_main);
		m_currDeviceId = extra("deviceid");
		m_currUserId = getIntent().hasExtra("userid") ? extra("userid") : extra("userId");
		AllData.userId = m_currUserId;
		dataService = new MyDataService(this, netHandler);
		dialog = new LoadOnDialog(this, R.layout.dalravia_fangxun_view_tips_loading);
		dialogNo = new LoadOnDialog(this, R.layout.dalravia_fangxun_view_tips_loading);
		commonDialog = new CommonDialog(this);
		commonDialog.setCloseListener(new DialogCloseClickListener(this));
		commonDialog.setCommonItemListener(new CommonItemListener(this));
		commonDialog.setThRefreshListener(new RefreshListener(this));

		((TextView) findViewById(R.id.text_title)).setText("实时路况");
		findViewById(R.id.btn_left).setOnClickListener(new FinishClickListener(this));
		imgStatus = (ImageView) findViewById(R.id.ivRoadStatus);
		lyDetail = findViewById(R.id.layoutDetail);
		tvRoadName = (TextView) findViewById(R.id.tvRoadName);
		tvDirect = (TextView) findViewById(R.id.tvDirection);
		tvUpdateTime = (TextView) findViewById(R.id.tv_updatetime);
		btnAnchor = (CompoundButton) findViewById(R.id.imageRoadState);
		btnCamera = (CompoundButton) findViewById(R.id.iv_camera);
		btnCommon = (CompoundButton) findViewById(R.id.iv_common);
		btnAnchor.setOnClickListener(new AnchorClickListener(this));
		btnCamera.setOnClickListener(new CameraClickListener(this));
		btnCommon.setOnClickListener(new CommonClickListener(this));
		findViewById(R.id.iv_location).setOnClickListener(new FollowModeClickListener(this));
		findViewById(R.id.lyShowMore).setOnClickListener(new ShowDetailClickListener(this));

		mi = new MyIcon(this);
		mi.setVisibility(View.INVISIBLE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
		mBaiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
		mBaiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
		mBaiduMap.setOnMapClickListener(new MapClickListener(this));
		mBaiduMap.setOnMapDoubleClickListener(new MapDoubleClickListener(this));
		mBaiduMap.setOnMapTouchListener(new MapTouchListener(this));
		mBaiduMap.setOnMarkerClickListener(this::onCameraMarkerClick);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this::onReceiveLocation);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		orientationListener = new MyOrientationListener(this);
		orientationListener.setOnOrientationListener(new OrientationChangeListener(this));

		receiver = new ConnectionChangeReceiver(this);
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// 路网在后台读入，读完由roadInfoHandler画出并开始按分钟取路况
		new Thread(this::loadRoadNet).start();
	}

	private String extra(String key) {
		String value = getIntent().getStringExtra(key);
		return value == null ? "" : value;
	}

	private void loadRoadNet() {
		Message msg = roadInfoHandler.obtainMessage();
		try {
			RoadInfo.getInstance().load(getResources());
			msg.obj = "成功";
		} catch (Exception e) {
			msg.obj = "失败";
		}
		roadInfoHandler.sendMessage(msg);
	}

	private void onReceiveLocation(BDLocation location) {
		if (location == null || mMapView == null)
			return;
		mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
				.direction(mXDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		m_currOperLat = String.valueOf(location.getLatitude());
		m_currOperLng = String.valueOf(location.getLongitude());
	}

	// ---- road network

	RoadNet getRoadNet(int zoom) {
		return RoadInfo.getInstance().getRoadNet(zoom);
	}

	LatLng getAnchor(LatLng pos, RoadSectionProperty property) {
		return getRoadNet(mCurrZoom).getAnchor(pos, property);
	}

	int GetRoadColor(int status) {
		return RoadStatus.color(status);
	}

	void InitAddRoads() {
		m_isRoadInfoLoaded = true;
		m_isShowRoadInfo = true;
		redrawMapState();
	}

	/**
	 * 按当前缩放级别的路网和路况重画全部路段
	 */
	void redrawMapState() {
		mCurrZoom = Math.max(12, Math.min(16, (int) mBaiduMap.getMapStatus().zoom));
		getRoadNet(mCurrZoom).draw(mBaiduMap, m_mapRoadStatus, roadOverlays);
	}

	/**
	 * 所选路段的高亮和状态图标按新路况更新
	 */
	void redrawSelectedRoad() {
		RoadStatus status = m_mapRoadStatus.get(m_currRoadName + m_currSubName + m_currDirection);
		if (m_currSelectPolyline == null || status == null)
			return;
		m_currSelectPolyline.setColor(GetRoadColor(status.nStatus) - 0x40000000);
		m_currStatus = String.valueOf(status.nStatus);
		imgStatus.setImageResource(status.nStatus == 2 ? R.drawable.dalravia_rr_s2_white
				: status.nStatus == 3 ? R.drawable.dalravia_rr_s3_white : R.drawable.dalravia_rr_s1_white);
	}

	/**
	 * 取路况最新时间，有新路况时取回各路段状态并交updateTimeHandler显示；在后台线程调用
	 */
	void getTimeStamp() {
		try {
			String time = new JSONObject(Operaton.requestByHttpGetTimeStamp()).getString("time");
			if (!time.equals(m_strUpdateTime)) {
				m_mapRoadStatus = RoadStatus.parse(Operaton.requestByHttpGet(time));
				m_strUpdateTime = time;
				updateTimeHandler.sendMessage(updateTimeHandler.obtainMessage(0, time));
			}
		} catch (Exception e) {
			runOnUiThread(() -> Toast.makeText(this, R.string.err_msg_get_road_status, Toast.LENGTH_SHORT).show());
		}
	}

	void recordDayReport(String functionName) {
		new Thread(new DayReportRunnable(this, functionName)).start();
	}

	// ---- cameras

	void getRoadCameraInfo() {
		new Thread(new CameraInfoRequestRunnable(this)).start();
	}

	Map<String, String> getJSONCamera(String json) throws JSONException {
		return DalraViaJsonUtil.StringToMap(json);
	}

	List<?> getJSONCameraArray(String json) {
		return DalraViaJsonUtil.StringFromJson(json);
	}

	void updateCameraStatus() {
		dialog.dismiss();
		if (m_isShowCamera)
			runOnUiThread(new AddCameraMarkerRunnable(this));
	}

	void showCamera(boolean show) {
		for (Overlay overlay : cameraOverlays)
			overlay.remove();
		cameraOverlays.clear();
		mBaiduMap.hideInfoWindow();
		if (show)
			addCameraMarker(m_CameraList);
	}

	/**
	 * 每个摄像头（cameraId、cameraName、lat、lng）一个标记
	 */
	void addCameraMarker(List<?> cameras) {
		if (cameras == null)
			return;
		for (Object item : cameras) {
			Map<?, ?> camera = (Map<?, ?>) item;
			addCameraOverlay(String.valueOf(camera.get("cameraId")), String.valueOf(camera.get("cameraName")),
					String.valueOf(camera.get("lat")), String.valueOf(camera.get("lng")), R.drawable.dalravia_rr_camera);
		}
	}

	private void addCameraOverlay(String id, String name, String lat, String lng, int icon) {
		Bundle info = new Bundle();
		info.putString("id", id);
		info.putString("name", name);
		cameraOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().zIndex(2).extraInfo(info)
				.position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
				.icon(BitmapDescriptorFactory.fromResource(icon))));
	}

	/**
	 * 点摄像头标记：地图移到摄像头，移动结束后观看视频；在回到本页前不响应其他标记
	 */
	private boolean onCameraMarkerClick(Marker marker) {
		if (m_MarkerClikLockFlag || marker.getExtraInfo() == null)
			return true;
		m_MarkerClikLockFlag = true;
		m_currSelectedCameraID = marker.getExtraInfo().getString("id");
		m_currSelectedCameraName = marker.getExtraInfo().getString("name");
		m_isMovingtoCamera = true;
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
		return true;
	}

	void gotoWatch(String id, String name) {
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		startActivity(intent);
	}

	// ---- common videos

	void showCommon(boolean show) {
		if (show) {
			commonDialog.show();
		} else {
			for (Overlay overlay : cameraOverlays)
				overlay.remove();
			cameraOverlays.clear();
		}
	}

	void showCameraMarker(CommonInfo bean) {
		showCommon(false);
		addCameraOverlay(bean.getCamera_id(), bean.getCamera_name(), bean.lat, bean.lng, R.drawable.dalravia_rr_marker);
		onCameraMarkerClick((Marker) cameraOverlays.get(0));
	}

	void closeDialog() {
		dialog.dismiss();
		dialogNo.dismiss();
	}

	@Override
	protected void responseOnSuccess(Message msg) {
		super.responseOnSuccess(msg);
		closeDialog();
		commonDialog.setRefreshing(false);
		CommonListInfo info = (CommonListInfo) msg.obj;
		if (msg.what == MyDataService.KEY_KEY_COMMON_INFO && info != null && info.data != null) {
			commonDialog.setData(info.data);
			if (m_isShowCommon)
				showCommon(true);
		}
	}

	@Override
	protected void responseOnFailure(Message msg) {
		super.responseOnFailure(msg);
		closeDialog();
		commonDialog.setRefreshing(false);
		Toast.makeText(this, R.string.show_msg_error_network, Toast.LENGTH_SHORT).show();
	}

	// ---- lifecycle

	@Override
	public void onStart() {
		super.onStart();
		orientationListener.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		m_MarkerClikLockFlag = false;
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
		unregisterReceiver(receiver);
		if (mTimer != null)
			mTimer.cancel();
		mLocClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 网络恢复连接时重新取路况
	 */
	public static class ConnectionChangeReceiver extends BroadcastReceiver {
		final MainActivity mainActivity;
		private boolean connected = true;

		ConnectionChangeReceiver(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean now = Operaton.checkNetWorkStatus(context);
			if (now && !connected)
				new Thread(new TimeStampRefreshRunnable(this)).start();
			connected = now;
		}
	}

class FinishClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FinishClickListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    /**
     * Finishes the activity at once, with no confirmation.
     */
    @Override
    public void onClick(View v) {
        mainActivity.finish();
    }
}
}
