/*
 * Serializable record of one searched trip: a user id, start and end latitude and longitude with
 * an int flag each, a transit type, start and end place names, a hash string, a search count and a
 * long update time. Every field is public and also has a getter and setter, so code may write it
 * either way.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;

public class HistoryCommonLine implements Serializable {

	private static final long serialVersionUID = 1L;

	public String userId;
	public double startLat;
	public double startLon;
	public int startFlag;
	public double endLat;
	public double endLon;
	public int endFlag;
	public int transitType;
	public String startPlace;
	public String endPlace;
	/**
	 * A String field, not an override: getHashCode returns this field, while hashCode() is still
	 * inherited from Object, so equal trips do not hash alike in collections.
	 */
	public String hashCode;
	/**
	 * Starts at 0; nothing here increments it, so any counting is done by the caller through
	 * setSearchCnt.
	 */
	public int searchCnt;
	/**
	 * Unit not fixed here; it is a bare long that starts at 0.
	 */
	public long updateTime;
	
	public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTransitType() {
		return transitType;
	}

	public void setTransitType(int transitType) {
		this.transitType = transitType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getSearchCnt() {
		return searchCnt;
	}

	public void setSearchCnt(int searchCnt) {
		this.searchCnt = searchCnt;
	}

	public String getHashCode() {
		return hashCode;
	}

	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public int getStartFlag() {
		return startFlag;
	}

	public void setStartFlag(int startFlag) {
		this.startFlag = startFlag;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public int getEndFlag() {
		return endFlag;
	}

	public void setEndFlag(int endFlag) {
		this.endFlag = endFlag;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public double getStartLon() {
		return startLon;
	}

	public void setStartLon(double startLon) {
		this.startLon = startLon;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}

	public double getEndLon() {
		return endLon;
	}

	public void setEndLon(double endLon) {
		this.endLon = endLon;
	}
}
