package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 积水点列表
 */
public class FloodListInfo {

	public int status;
	public List<FloodInfo> data;
}
