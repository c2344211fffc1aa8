package com.dalravia.fangxun.element;

/**
 * 积水点：名称、位置、积水深度（厘米）、时间，cameraid为空或-1表示没有摄像头
 */
public class FloodInfo {

	public String name;
	public String address;
	public double lat;
	public double lng;
	public String depth;
	public String gettime;
	private String cameraid;

	public String getCameraid() {
		return cameraid;
	}
}
