package com.dalravia.fangxun.element;

/**
 * 水库库容：站码与当前库容（万立方米）
 */
public class StorageInfo {

	public int status;
	public String stcd;
	public String w;
}
