package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 重点工程列表
 */
public class KeyProjectListInfo {

	public int status;
	public List<KeyProjectInfo> data;
}
