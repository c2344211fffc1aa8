package com.dalravia.utils;

/**
 * 全局设置：调试开关，以及各服务器地址（系统属性可改，默认为原地址）
 */
public class THGlobal {

	private static final boolean DEBUG = false;

	/** 水务服务器 */
	public static final String WATER_SERVER = System.getProperty("dalravia.water", "http://203.0.113.10");
	/** 实时路况服务器 */
	public static final String ROAD_SERVER = System.getProperty("dalravia.road", "http://203.0.113.20:10019");
	/** 水情监测（台风）服务器 */
	public static final String MONITOR_SERVER = System.getProperty("dalravia.monitor", "http://203.0.113.20:8084");
	/** 水库库容服务器 */
	public static final String STORAGE_SERVER = System.getProperty("dalravia.storage", "http://203.0.113.30:8084");

	public static boolean isDebug() {
		return DEBUG;
	}
}
