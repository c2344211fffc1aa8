package com.dalravia.fangxun.element;

/**
 * 防汛物资仓库：名称、地址、位置、物资、电话
 */
public class MaterialInfo {

	public String name;
	public String address;
	public double lat;
	public double lng;
	public String detail;
	public String phone;
}
