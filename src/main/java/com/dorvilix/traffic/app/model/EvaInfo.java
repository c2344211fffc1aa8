/*
 * Result holder with a string score, ride index, champion and latest value, a list of IndexInfo, a
 * LineInfoLocation, and an int code with a string message. All members are plain accessors; only
 * the constructor sets any value.
 */
package com.dorvilix.traffic.app.model;

import java.util.ArrayList;

public class EvaInfo {
	private String score;
	private String rideIdx;
	private String champion;
	/**
	 * Public field, and also the backing field for getLocation and setLocation despite the
	 * different name.
	 */
	public LineInfoLocation locate;
	private String latestEva;
	private ArrayList<IndexInfo> indexs;
	private int code;
	private String msg;
	
	/**
	 * champion and msg start as empty strings, so their getters never return null until set to
	 * null; score, rideIdx, latestEva and indexs start null, and code starts at 0.
	 */
	public EvaInfo() {
		champion = "";
		msg = "";
	}
	
	public LineInfoLocation getLocation() {
		return locate;
	}
	public void setLocation(LineInfoLocation locate) {
		this.locate = locate;
	}
	public String getRideIdx() {
		return rideIdx;
	}
	public void setRideIdx(String rideIdx) {
		this.rideIdx = rideIdx;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getChampion() {
		return champion;
	}
	public void setChampion(String champion) {
		this.champion = champion;
	}
	public String getLatestEva() {
		return latestEva;
	}
	public void setLatestEva(String latestEva) {
		this.latestEva = latestEva;
	}
	public ArrayList<IndexInfo> getIndexs() {
		return indexs;
	}
	public void setIndexs(ArrayList<IndexInfo> indexs) {
		this.indexs = indexs;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
