package com.dorvilix.traffic.app.model;

import java.io.Serializable;

/**
 * 匹配到的地点或站点：名称与两套坐标（flag 为 1 时用 G 坐标，否则用 S 坐标）。
 */
public class LineNameMatch implements Serializable {
	private static final long serialVersionUID = 1L;
	private String statName;
	private int flag;
	private double glat;
	private double glon;
	private double slat;
	private double slon;

	public String getStatName() {
		return statName;
	}

	public void setStatName(String statName) {
		this.statName = statName;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setGlat(double glat) {
		this.glat = glat;
	}

	public void setGlon(double glon) {
		this.glon = glon;
	}

	public void setSlat(double slat) {
		this.slat = slat;
	}

	public void setSlon(double slon) {
		this.slon = slon;
	}

	public double getLat() {
		return flag == 1 ? glat : slat;
	}

	public double getLon() {
		return flag == 1 ? glon : slon;
	}
}
