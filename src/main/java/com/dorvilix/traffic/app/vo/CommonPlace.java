package com.dorvilix.traffic.app.vo;

/**
 * 常用查询地点。
 */
public class CommonPlace {
	private String startPlace;
	private String stopPlace;

	public String getStartPlace() {
		return startPlace;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public String getStopPlace() {
		return stopPlace;
	}

	public void setStopPlace(String stopPlace) {
		this.stopPlace = stopPlace;
	}
}
