package com.ixlavik.intelligenceportal.utils.event.compare;

/**
 * MeNew的新旧数据比较（isSame）
 */
public final class MeNewComparator extends ModelComparator {
	private MeNewComparator() {
	}
}
