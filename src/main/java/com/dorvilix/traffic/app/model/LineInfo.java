package com.dorvilix.traffic.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线路信息：线路、方向、站点列表与实时车辆（服务端 JSON）。
 */
public class LineInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lineId;
	private String lineName;
	private String direct;
	private int sortNo;
	private String statSize;
	private String action;
	private String equId;
	private String desc;
	private String distance;
	private String upDown;
	private ArrayList<StationInfo> stations;
	private EvaInfo evaInfo;
	private EvaInfo evaluate;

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

	public String getDirect() {
		return direct;
	}

	public void setDirect(String direct) {
		this.direct = direct;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public String getStatSize() {
		return statSize;
	}

	public void setStatSize(String statSize) {
		this.statSize = statSize;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getEquId() {
		return equId;
	}

	public void setEquId(String equId) {
		this.equId = equId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getUpDown() {
		return upDown;
	}

	public void setUpDown(String upDown) {
		this.upDown = upDown;
	}

	public ArrayList<StationInfo> getStations() {
		return stations;
	}

	public void setStations(ArrayList<StationInfo> stations) {
		this.stations = stations;
	}

	public EvaInfo getEvaInfo() {
		return evaInfo;
	}

	public void setEvaInfo(EvaInfo evaInfo) {
		this.evaInfo = evaInfo;
	}

	public EvaInfo getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(EvaInfo evaluate) {
		this.evaluate = evaluate;
	}
}
