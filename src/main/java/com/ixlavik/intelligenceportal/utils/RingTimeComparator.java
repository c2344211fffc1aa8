package com.ixlavik.intelligenceportal.utils;

import com.ixlavik.intelligenceportal.model.my.calendar.RingTime;

import java.util.Comparator;

/**
 * 按提醒时刻(yyyy-MM-dd HH:mm...)先后排列提醒
 */
public final class RingTimeComparator implements Comparator<RingTime> {
	/** 没有提醒时刻的提醒按此时刻排 */
	private final String emptyTime;

	public RingTimeComparator(String emptyTime) {
		this.emptyTime = emptyTime;
	}

	@Override
	public int compare(RingTime a, RingTime b) {
		return time(a).compareTo(time(b));
	}

	private String time(RingTime ring) {
		return ring.getRemindTime() == null ? emptyTime : ring.getRemindTime();
	}
}
