/*
 * Groups a direction value, start and end time text, a LinkedList of Station entries, one
 * suggested Station and a LinkedList of CurPos entries; fields are public and the accessors read
 * and write them directly.
 */
package com.dorvilix.traffic.app.vo;

import java.util.LinkedList;

public class LineDetail {
	
	public int dir;
	
	public String sTime;
	
	public String eTime;
	
	public LinkedList<Station> stats;
	
	public Station suggSt;
	
	public LinkedList<CurPos> busCurPos;
	
	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public String getsTime() {
		return sTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}

	public String geteTime() {
		return eTime;
	}

	public void seteTime(String eTime) {
		this.eTime = eTime;
	}

	/**
	 * Lists are stored and returned by reference, so edits through a getter change this object.
	 */
	public LinkedList<Station> getStats() {
		return stats;
	}

	public void setStats(LinkedList<Station> stats) {
		this.stats = stats;
	}

	public Station getSuggSt() {
		return suggSt;
	}

	public void setSuggSt(Station suggSt) {
		this.suggSt = suggSt;
	}

	public LinkedList<CurPos> getBusCurPos() {
		return busCurPos;
	}

	public void setBusCurPos(LinkedList<CurPos> busCurPos) {
		this.busCurPos = busCurPos;
	}

}
