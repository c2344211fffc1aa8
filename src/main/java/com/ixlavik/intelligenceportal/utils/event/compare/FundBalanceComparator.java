package com.ixlavik.intelligenceportal.utils.event.compare;

/**
 * FundBalance的新旧数据比较（isSame）
 */
public final class FundBalanceComparator extends ModelComparator {
	private FundBalanceComparator() {
	}
}
