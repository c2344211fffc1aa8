package com.dorvilix.traffic.app.model;

/**
 * 评价指标：指标 id 与数值。
 */
public class IndexInfo {
	private String indexId;
	private int indexVal;

	public String getIndexId() {
		return indexId;
	}

	public void setIndexId(String indexId) {
		this.indexId = indexId;
	}

	public int getIndexVal() {
		return indexVal;
	}

	public void setIndexVal(int indexVal) {
		this.indexVal = indexVal;
	}
}
