/*
 * Serializable step record: a string step number, int distance, time, type and stop count, start
 * and destination LineTransitStation objects, and a LineTransitLineDes. Its fields match
 * LineTransitChilds one for one, but FootTransitItem's steps list is typed LineTransitChilds, not
 * this class.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;

public class FootTransitChilds implements Serializable {

	/**
	 * stepNo is a String while the other numeric fields are ints, so ordering steps by it compares
	 * text, for example "10" before "2".
	 */
	private String stepNo;
	private int dis;
	private int time;
	private int type;
	private int stopNum;
	private LineTransitStation start;
	private LineTransitStation dest;
	private LineTransitLineDes line;
	
	public String getStepNo() {
		return stepNo;
	}
	public void setStepNo(String stepNo) {
		this.stepNo = stepNo;
	}
	public int getDis() {
		return dis;
	}
	public void setDis(int dis) {
		this.dis = dis;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStopNum() {
		return stopNum;
	}
	public void setStopNum(int stopNum) {
		this.stopNum = stopNum;
	}
	public LineTransitStation getStart() {
		return start;
	}
	public void setStart(LineTransitStation start) {
		this.start = start;
	}
	public LineTransitStation getDest() {
		return dest;
	}
	public void setDest(LineTransitStation dest) {
		this.dest = dest;
	}
	public LineTransitLineDes getLine() {
		return line;
	}
	public void setLine(LineTransitLineDes line) {
		this.line = line;
	}

}
