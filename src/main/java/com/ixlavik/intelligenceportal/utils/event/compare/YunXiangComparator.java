package com.ixlavik.intelligenceportal.utils.event.compare;

/**
 * YunXiang的新旧数据比较（isSame）
 */
public final class YunXiangComparator extends ModelComparator {
	private YunXiangComparator() {
	}
}
