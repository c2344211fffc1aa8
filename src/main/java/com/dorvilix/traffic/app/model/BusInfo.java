/*
 * Serializable snapshot for one station: its id, name, description and a local time string, plus a
 * CurLocate holding a pair of start and end station ids and a list of StationInfo entries. The
 * list and the CurLocate are stored and returned by reference, so callers that change them change
 * this object's state.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BusInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String statId;
	private String statName;
	private String desc;
	private String localTime;
	private CurLocate curLocate;
	private ArrayList<StationInfo> stations;
	
	/**
	 * Non-static inner class, so every CurLocate instance is bound to an enclosing BusInfo, and
	 * serializing a CurLocate also writes that outer instance.
	 */
	class CurLocate implements Serializable {
		private String startStatId;
		private String endStatId;
		
		public String getEndStatId() {
			return endStatId;
		}
		public void setEndStatId(String endStatId) {
			this.endStatId = endStatId;
		}
		public String getStartStatId() {
			return startStatId;
		}
		public void setStartStatId(String startStatId) {
			this.startStatId = startStatId;
		}
	}

	public String getLocalTime() {
		return localTime;
	}

	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}

	public String getStatId() {
		return statId;
	}

	public void setStatId(String statId) {
		this.statId = statId;
	}

	public String getStatName() {
		return statName;
	}

	public void setStatName(String statName) {
		this.statName = statName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public CurLocate getCurLocate() {
		return curLocate;
	}

	public void setCurLocate(CurLocate curLocate) {
		this.curLocate = curLocate;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until setStations is called.
	 */
	public ArrayList<StationInfo> getStations() {
		return stations;
	}

	public void setStations(ArrayList<StationInfo> stations) {
		this.stations = stations;
	}
}
