/*
 * Holds string constants for wallet screens: two activity codes, three status codes for the second
 * one, a key name and its two values.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet.utils;

public class ConstWallet {
	
	public static final String ACTIVITY_ONE = "epay001";
	public static final String ACTIVITY_TWO = "epay002";
	
	public static final String ACTIVITY_TWO_STATUS_ONE = "000";
	public static final String ACTIVITY_TWO_STATUS_TWO = "001";
	public static final String ACTIVITY_TWO_STATUS_THREE = "010";
	
	public static final String ACTIVITY_KEY = "isArrears";
	public static final String ACTIVITY_QIANFEI = "0"; //欠费
	public static final String ACTIVITY_BUQIANFEI = "1"; //不欠费
	
}
