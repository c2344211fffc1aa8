package com.dalravia.fangxun.element;

/**
 * 雨量站：站码、站名、位置、时段雨量（毫米）、时间
 */
public class RainInfo {

	public String stcd;
	public String stnm;
	public double lat;
	public double lng;
	public String drp;
	public String tm;
}
