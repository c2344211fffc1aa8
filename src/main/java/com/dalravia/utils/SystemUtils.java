package com.dalravia.utils;

import android.content.Context;

import com.dalravia.operation.Operaton;

/**
 * 系统状态工具
 */
public class SystemUtils {

	/**
	 * 检查当前网络状况：true为连接网络，false为没有连接
	 */
	public static boolean checkNetWorkStatus(Context context) {
		return Operaton.checkNetWorkStatus(context);
	}
}
