package com.dorvilix.traffic.app.vo;

import java.io.Serializable;

/**
 * 推荐地点：名称、坐标系标志与坐标。
 */
public class SuggestPoiItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private int flag;
	private double lat;
	private double lon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
