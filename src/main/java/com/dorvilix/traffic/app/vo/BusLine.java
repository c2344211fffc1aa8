package com.dorvilix.traffic.app.vo;

import java.io.Serializable;

/**
 * 公交线路：线路名、线路号及上下行。
 */
public class BusLine implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lineName;
	private String lineNo;
	private BusLineDirect up;
	private BusLineDirect down;

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getLineNo() {
		return lineNo;
	}

	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}

	public BusLineDirect getUp() {
		return up;
	}

	public void setUp(BusLineDirect up) {
		this.up = up;
	}

	public BusLineDirect getDown() {
		return down;
	}

	public void setDown(BusLineDirect down) {
		this.down = down;
	}
}
