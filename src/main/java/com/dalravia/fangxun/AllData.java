/*
 * Holds the user id in a static field that any code can read or set.
 */
package com.dalravia.fangxun;

public class AllData {

	public static String userId;
}
