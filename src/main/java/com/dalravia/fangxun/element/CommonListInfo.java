package com.dalravia.fangxun.element;

import java.util.List;

/**
 * 用户的常用视频列表
 */
public class CommonListInfo {

	public int status;
	public List<CommonInfo> data;
}
