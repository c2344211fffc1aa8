/*
 * Numeric flags for the four summary types, which Utils maps to labels.
 */
package com.melridex.client.common;

public class Constants {
	// 信用档案
	public static final int PHR = 1;
	// 医检报告
	public static final int EMR = 2;
	// 资质证明
	public static final int POQ = 3;
	// 政府信息
	public static final int GINFO = 4;
}
