package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 险工险段列表
 */
public class HazardousSectionInfo {

	public int status;
	public List<SectionInfo> data;
}
