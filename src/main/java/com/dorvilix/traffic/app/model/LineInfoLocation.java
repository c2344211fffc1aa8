/*
 * Serializable location: a double latitude and longitude plus start and end station ids and names.
 * Every field is public and also has an accessor, and EvaInfo holds one of these in its locate
 * field.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;

public class LineInfoLocation implements Serializable {
	
	/**
	 * Doubles default to 0.0, so an unset location reads as 0,0 rather than as missing.
	 */
	public double lon;
	public String endStatId;
	public String startStatId;
	public double lat;
	public String startStatName;
	public String endStatName;
	
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public String getEndStatId() {
		return endStatId;
	}
	public void setEndStatId(String endStatId) {
		this.endStatId = endStatId;
	}
	public String getStartStatId() {
		return startStatId;
	}
	public void setStartStatId(String startStatId) {
		this.startStatId = startStatId;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public String getStartStatName() {
		return startStatName;
	}
	public void setStartStatName(String startStatName) {
		this.startStatName = startStatName;
	}
	public String getEndStatName() {
		return endStatName;
	}
	public void setEndStatName(String endStatName) {
		this.endStatName = endStatName;
	}
}
