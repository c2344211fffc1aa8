package com.dorvilix.traffic.app.vo;

import java.util.LinkedList;

/**
 * 驾车/骑行方案：起止地点与坐标、方案列表、返回码。
 */
public class DriveLinePlan {
	private String startPlace;
	private String stopPlace;
	private LinkedList<TrafficPolicy> policy;
	private int returnCode;
	private String startFlag;
	private String startLon;
	private String startLat;
	private String stopFlag;
	private String stopLon;
	private String stopLat;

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

	public LinkedList<TrafficPolicy> getPolicy() {
		return policy;
	}

	public void setPolicy(LinkedList<TrafficPolicy> policy) {
		this.policy = policy;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getStartFlag() {
		return startFlag;
	}

	public void setStartFlag(String startFlag) {
		this.startFlag = startFlag;
	}

	public String getStartLon() {
		return startLon;
	}

	public void setStartLon(String startLon) {
		this.startLon = startLon;
	}

	public String getStartLat() {
		return startLat;
	}

	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}

	public String getStopFlag() {
		return stopFlag;
	}

	public void setStopFlag(String stopFlag) {
		this.stopFlag = stopFlag;
	}

	public String getStopLon() {
		return stopLon;
	}

	public void setStopLon(String stopLon) {
		this.stopLon = stopLon;
	}

	public String getStopLat() {
		return stopLat;
	}

	public void setStopLat(String stopLat) {
		this.stopLat = stopLat;
	}
}
