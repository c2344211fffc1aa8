package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 城外（河道、水库）水位站列表
 */
public class WaterOutListInfo {

	public int status;
	public List<WaterInfo> data;
}
