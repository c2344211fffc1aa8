/*
 * Serializable pair of coordinates, one g-prefixed and one s-prefixed latitude and longitude, all
 * kept as strings. StationInfo stores the same four fields by these names.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;

public class PointInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Strings are not parsed or checked, so any text, empty or null, is accepted.
	 */
	private String glon;
	private String glat;
	private String slon;
	private String slat;
	
	public String getGlon() {
		return glon;
	}
	public void setGlon(String glon) {
		this.glon = glon;
	}
	public String getGlat() {
		return glat;
	}
	public void setGlat(String glat) {
		this.glat = glat;
	}
	public String getSlon() {
		return slon;
	}
	public void setSlon(String slon) {
		this.slon = slon;
	}
	public String getSlat() {
		return slat;
	}
	public void setSlat(String slat) {
		this.slat = slat;
	}
	
}
