/*
 * Serializable record for one section: a string id, an int direction, and start and end BikePoint
 * objects. Each field is private and is read and written only through its own getter and setter.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;

public class BikeSection implements Serializable {

	private String sectionId;
	/**
	 * No range is enforced on direction; it stays 0 until setDirection is called.
	 */
	private int direction;
	private BikePoint startPoint;
	private BikePoint endPoint;
	
	public String getSectionId() {
		return sectionId;
	}
	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public BikePoint getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(BikePoint startPoint) {
		this.startPoint = startPoint;
	}
	public BikePoint getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(BikePoint endPoint) {
		this.endPoint = endPoint;
	}
}
