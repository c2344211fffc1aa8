package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 首页汇总：status为1表示数据可用
 */
public class HomeListInfo {

	private int status;
	private List<HomeInfo> data;

	public int getStatus() {
		return status;
	}

	public List<HomeInfo> getData() {
		return data;
	}
}
