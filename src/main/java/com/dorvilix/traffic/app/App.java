package com.dorvilix.traffic.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvilix.traffic.app.callback.LocationCallback;
import com.dorvilix.traffic.app.util.MyConstants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 智慧交通模块的全局对象：门户传入的当前用户、打开的页面、当前位置。
 * 位置取自系统的 LocationManager，每次定位都存入 pref_smart_traffic，没有定位时沿用上次存下的位置。
 */
public class App implements LocationListener {
	private static final App instance = new App();

	private final List<Activity> activities = new LinkedList<Activity>();
	private final List<LocationCallback> locationEvents = new ArrayList<LocationCallback>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private UserBean currentUserBean;

	public static App getInstance() {
		return instance;
	}

	/**
	 * 门户打开模块时传入的用户（userId 为空或 "0000" 表示未登录）。
	 */
	public void setCurrentUser(Context context, String userId, String userName, String serialNo) {
		this.context = context.getApplicationContext();
		currentUserBean = new UserBean(userId == null ? "" : userId, userName, serialNo);
	}

	public UserBean getCurrentUserBean() {
		return currentUserBean;
	}

	/**
	 * 当前用户的手机号，旧接口以它作设备标识；没有用户时为空。
	 */
	public String getSerialNo() {
		return currentUserBean == null || currentUserBean.getSerialNo() == null ? "" : currentUserBean.getSerialNo();
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭模块打开的所有页面。
	 */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	private SharedPreferences pref() {
		return context.getSharedPreferences(MyConstants.PREF_TAG, Context.MODE_PRIVATE);
	}

	public String getLatitude() {
		return context == null ? "" : pref().getString(MyConstants.PREF_LATITUDE, "");
	}

	public String getLontitude() {
		return context == null ? "" : pref().getString(MyConstants.PREF_LONTITUDE, "");
	}

	public String getAddress() {
		return context == null ? "" : pref().getString(MyConstants.PREF_ADDRESS, "");
	}

	/**
	 * 注册位置回调并开始定位；已有位置时立即回调一次。
	 */
	public void addLocationEvent(LocationCallback callback) {
		locationEvents.add(callback);
		if (context == null) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					saveLocation(last);
				}
				manager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// 没有定位权限：沿用存下的位置
		}
		if (!TextUtils.isEmpty(getLatitude())) {
			handler.post(() -> {
				if (locationEvents.contains(callback)) {
					callback.onLocation(getLontitude(), getLatitude());
				}
			});
		}
	}

	public void removeLocationEvent(LocationCallback callback) {
		locationEvents.remove(callback);
		if (locationEvents.isEmpty() && context != null) {
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		}
	}

	private void saveLocation(Location location) {
		SharedPreferences.Editor editor = pref().edit()
				.putString(MyConstants.PREF_LATITUDE, String.valueOf(location.getLatitude()))
				.putString(MyConstants.PREF_LONTITUDE, String.valueOf(location.getLongitude()));
		if (TextUtils.isEmpty(getAddress())) {
			editor.putString(MyConstants.PREF_ADDRESS, "我的位置");
		}
		editor.commit();
	}

	@Override
	public void onLocationChanged(Location location) {
		saveLocation(location);
		for (LocationCallback callback : new ArrayList<LocationCallback>(locationEvents)) {
			callback.onLocation(getLontitude(), getLatitude());
		}
	}

	/**
	 * 当前用户。
	 */
	public static class UserBean {
		private final String userId;
		private final String userName;
		private final String serialNo;

		public UserBean(String userId, String userName, String serialNo) {
			this.userId = userId;
			this.userName = userName;
			this.serialNo = serialNo;
		}

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getSerialNo() {
			return serialNo;
		}
	}
}
