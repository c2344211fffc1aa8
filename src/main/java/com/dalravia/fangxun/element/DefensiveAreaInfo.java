package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 防汛责任区列表
 */
public class DefensiveAreaInfo {

	public int status;
	public List<SectionInfo> data;
}
