package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 防汛物资仓库列表
 */
public class MaterialListInfo {

	public int status;
	public List<MaterialInfo> data;
}
