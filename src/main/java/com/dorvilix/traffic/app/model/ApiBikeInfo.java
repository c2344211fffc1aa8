/*
 * Wraps one ApiBike payload in a field that is public and also reached through getData and
 * setData.
 */
package com.dorvilix.traffic.app.model;

public class ApiBikeInfo {
	public ApiBike data;
	
	public ApiBike getData() {
		return data;
	}

	public void setData(ApiBike data) {
		this.data = data;
	}
}
