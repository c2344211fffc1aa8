package com.dorvilix.traffic.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 系统工具：网络状态与尺寸换算。
 */
public class SysTools {
	private final Context context;

	public SysTools(Context context) {
		this.context = context;
	}

	/**
	 * @return 当前网络类型名，无网络时为 "NO"
	 */
	public String getNetConnect() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NO";
		}
		return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName();
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
