package com.dorvilix.traffic.app.model;

/**
 * 骑行/步行的一步说明。
 */
public class BikeStep {
	private String desc;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
