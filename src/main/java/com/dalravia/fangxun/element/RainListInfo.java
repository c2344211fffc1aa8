package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 雨量站列表
 */
public class RainListInfo {

	public int status;
	public List<RainInfo> data;
}
