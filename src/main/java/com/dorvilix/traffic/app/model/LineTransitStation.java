package com.dorvilix.traffic.app.model;

import java.io.Serializable;

/**
 * 换乘方案中一段的起点或终点站。
 */
public class LineTransitStation implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stId;
	private String stName;
	private double slon;
	private double slat;

	public String getStId() {
		return stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}

	public String getStName() {
		return stName;
	}

	public void setStName(String stName) {
		this.stName = stName;
	}

	public double getSlon() {
		return slon;
	}

	public void setSlon(double slon) {
		this.slon = slon;
	}

	public double getSlat() {
		return slat;
	}

	public void setSlat(double slat) {
		this.slat = slat;
	}
}
