package com.ixlavik.intelligenceportal.utils.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程的提醒方式，下标即日程的提醒标志(remindFlag)，0为不提醒
 */
public final class RemindTypes {
	private static RemindTypes instance;
	private final List<RemindType> remindTypes = new ArrayList<RemindType>();

	private RemindTypes() {
		remindTypes.add(new RemindType("不提醒", ""));
		remindTypes.add(new RemindType("准时提醒", "0"));
		remindTypes.add(new RemindType("提前5分钟", "5"));
		remindTypes.add(new RemindType("提前15分钟", "15"));
		remindTypes.add(new RemindType("提前30分钟", "30"));
		remindTypes.add(new RemindType("提前1小时", "60"));
		remindTypes.add(new RemindType("提前1天", "1440"));
	}

	public static synchronized RemindTypes getInstance() {
		if (instance == null) {
			instance = new RemindTypes();
		}
		return instance;
	}

	public List<RemindType> getRemindTypes() {
		return remindTypes;
	}
}
