package com.dorvilix.traffic.app.model;

/**
 * 骑行路段的端点坐标。
 */
public class BikePoint {
	private double lon;
	private double lat;

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
}
