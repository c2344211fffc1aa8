package com.dorvilix.traffic.app.model;

/**
 * 反方向对应站点的 id。
 */
public class BackStationIdInfo {
	public String statId;
}
