package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 城区水位站列表
 */
public class WaterListInfo {

	public int status;
	public List<WaterInfo> data;
}
