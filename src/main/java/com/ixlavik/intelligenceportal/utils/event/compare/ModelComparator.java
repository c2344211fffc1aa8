package com.ixlavik.intelligenceportal.utils.event.compare;

import com.c.a.j;

/**
 * 比较两次取到的数据是否相同（按其json内容），相同时页面不必重绘
 */
class ModelComparator {
	ModelComparator() {
	}

	public static boolean isSame(Object old, Object now) {
		if (old == null || now == null) {
			return old == now;
		}
		j gson = new j();
		return gson.a(old).equals(gson.a(now));
	}
}
