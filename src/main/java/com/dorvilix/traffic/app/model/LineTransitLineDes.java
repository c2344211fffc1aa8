/*
 * Serializable description of a line: its id and name, an int direct value, and the ids and names
 * of its start and end stations. Each field has a getter and setter.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;

public class LineTransitLineDes implements Serializable {

	private String lineId;
	private String lineName;
	/**
	 * Bare int with no range check; it is 0 until set.
	 */
	private int direct;
	private String startStId;
	private String startStName;
	private String endStId;
	private String endStName;
	
	public String getLineId() {
		return lineId;
	}
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public int getDirect() {
		return direct;
	}
	public void setDirect(int direct) {
		this.direct = direct;
	}
	public String getStartStId() {
		return startStId;
	}
	public void setStartStId(String startStId) {
		this.startStId = startStId;
	}
	public String getStartStName() {
		return startStName;
	}
	public void setStartStName(String startStName) {
		this.startStName = startStName;
	}
	public String getEndStId() {
		return endStId;
	}
	public void setEndStId(String endStId) {
		this.endStId = endStId;
	}
	public String getEndStName() {
		return endStName;
	}
	public void setEndStName(String endStName) {
		this.endStName = endStName;
	}
}
