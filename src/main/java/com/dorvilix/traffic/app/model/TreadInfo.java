/*
 * Pairs an int hour with an int value; both fields are public and also have accessors.
 */
package com.dorvilix.traffic.app.model;

public class TreadInfo {
	public int evaHour;
	public int evaValue;
	/**
	 * Setting evaValue to 0 matches the int default, so a new instance starts at hour 0, value 0.
	 */
	public TreadInfo(){
		evaValue = 0;
	};
	public int getEvaHour() {
		return evaHour;
	}
	public void setEvaHour(int evaHour) {
		this.evaHour = evaHour;
	}
	public int getEvaValue() {
		return evaValue;
	}
	public void setEvaValue(int evaValue) {
		this.evaValue = evaValue;
	}
}
