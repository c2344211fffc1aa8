/*
 * Holds one direction of a bus line as a serializable bean: a direction code, from and to names,
 * and the nearest station's name and distance, each set and read through plain accessors with no
 * checks.
 */
package com.dorvilix.traffic.app.vo;

import java.io.Serializable;

public class BusLineDirect implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The primitive int and long fields read as 0 until set, unlike the string fields, which start
	 * null.
	 */
	private int direct;
	private String to;
	private String nearStName;
	private String from;
	private long nearStDis;
	
	public int getDirect() {
		return direct;
	}
	public void setDirect(int direct) {
		this.direct = direct;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getNearStName() {
		return nearStName;
	}
	public void setNearStName(String nearStName) {
		this.nearStName = nearStName;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public long getNearStDis() {
		return nearStDis;
	}
	public void setNearStDis(long nearStDis) {
		this.nearStDis = nearStDis;
	}

}
