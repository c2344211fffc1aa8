package com.dalravia.fangxun.element;

/**
 * 险工险段或防汛责任区：名称、地点、管理单位、说明、责任人、电话、位置
 */
public class SectionInfo {

	public String name;
	public String address;
	public String conduct;
	public String description;
	public String duty;
	public String phone;
	public double lat;
	public double lng;
}
