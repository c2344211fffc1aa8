package com.dalravia.fangxun.element;

/**
 * 重点工程：名称、位置、摄像头编号
 */
public class KeyProjectInfo {

	public String name;
	public double lat;
	public double lng;
	public String cameraid;
}
