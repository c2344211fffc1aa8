/*
 * Holds a position record as begStId, endStId, eqpid, dis, time and intervalTime; every field is
 * public, so the accessors and direct field writes act on the same state.
 */
package com.dorvilix.traffic.app.vo;

public class CurPos {

	public String begStId;
	
	public String endStId;
	
	public String eqpid;
	
	/**
	 * dis and intervalTime are primitive longs that read 0 until set, so 0 cannot tell an unset
	 * value from a real one.
	 */
	public long dis;
	
	public String time;
	
	public long intervalTime;
	
	public String getBegStId() {
		return begStId;
	}

	public void setBegStId(String begStId) {
		this.begStId = begStId;
	}

	public String getEndStId() {
		return endStId;
	}

	public void setEndStId(String endStId) {
		this.endStId = endStId;
	}

	public long getDis() {
		return dis;
	}

	public void setDis(long dis) {
		this.dis = dis;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getEqpid() {
		return eqpid;
	}

	public void setEqpid(String eqpid) {
		this.eqpid = eqpid;
	}

	public long getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

}
