package com.dalravia.fangxun.element;

/**
 * 常用视频：摄像头编号、名称、位置，hlsStatus为"1"表示可以播放
 */
public class CommonInfo {

	private String camera_id;
	private String camera_name;
	private String hlsStatus;
	public String lat;
	public String lng;

	public String getCamera_id() {
		return camera_id;
	}

	public String getCamera_name() {
		return camera_name;
	}

	public String getHlsStatus() {
		return hlsStatus;
	}
}
