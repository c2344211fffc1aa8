package com.dalravia.fangxun.element;

/**
 * 水位站：站码、站名、位置、水位、警戒水位（米）、时间
 */
public class WaterInfo {

	public String stcd;
	public String stnm;
	public double lat;
	public double lng;
	public String z;
	public String wrz;
	public String tm;
}
