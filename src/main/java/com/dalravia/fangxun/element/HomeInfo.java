package com.dalravia.fangxun.element;

/**
 * 首页汇总的一项（雨情、水情、积水依次三项）：四个数值和获取时间
 */
public class HomeInfo {

	private String key1;
	private String key2;
	private String key3;
	private String key4;
	private String gettime;

	public String getKey1() {
		return key1;
	}

	public String getKey2() {
		return key2;
	}

	public String getKey3() {
		return key3;
	}

	public String getKey4() {
		return key4;
	}

	public String getGettime() {
		return gettime;
	}
}
