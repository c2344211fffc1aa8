/*
 * Debounces repeated actions with one shared timestamp. A call within 500 ms (isFastClick) or 1000
 * ms (isRapidPost) of the last accepted call returns true and is not recorded. Both methods read
 * and update the same lastClickTime, so a click can block a post and the other way round.
 */
package com.ixlavik.intelligenceportal.utils;

public final class ClickGuard {
	static long lastClickTime;

	public static boolean isFastClick() {
		long curtime = System.currentTimeMillis();
		long diff = curtime - lastClickTime;
		// Example: with a click accepted at 1000 ms, a call at 1300 returns true and leaves 1000
		// in place; a call at 1600 returns false and records 1600. A negative gap, as from a clock
		// set back, counts as accepted.
		if ((diff >= 0) && (diff <= 500)) {
			return true;
		} else {
			lastClickTime = curtime;
		}
		return false;
	}

	public static boolean isRapidPost() {
		long curtime = System.currentTimeMillis();
		System.out.println("--post>---" + (curtime - lastClickTime));
		long diff = curtime - lastClickTime;
		if ((diff >= 0) && (diff <= 1000)) {
			return true;
		} else {
			lastClickTime = curtime;
		}
		return false;
	}
}
