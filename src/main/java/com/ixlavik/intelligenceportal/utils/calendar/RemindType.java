package com.ixlavik.intelligenceportal.utils.calendar;

/**
 * 一种提醒方式：名称及提前的分钟数
 */
public final class RemindType {
	private final String name;
	private final String offset;

	RemindType(String name, String offset) {
		this.name = name;
		this.offset = offset;
	}

	public String getName() {
		return name;
	}

	/** 提前的分钟数，"" 为不提醒 */
	public String getOffset() {
		return offset;
	}
}
