package com.ixlavik.intelligenceportal.activity.my.wallet.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付密码键盘的按键: id 0-9为数字, 10为删除, 11为空白
 */
public class KeyUtils {
	public static final int KEY_DELETE = 10;
	public static final int KEY_BLANK = 11;

	private final int id;
	private final String str;

	public KeyUtils(int id, String str) {
		this.id = id;
		this.str = str;
	}

	/**
	 * 键盘顺序: 1-9, 空白, 0, 删除
	 */
	public static List<KeyUtils> getList() {
		List<KeyUtils> list = new ArrayList<KeyUtils>();
		for (int i = 1; i <= 9; i++) {
			list.add(new KeyUtils(i, String.valueOf(i)));
		}
		list.add(new KeyUtils(KEY_BLANK, ""));
		list.add(new KeyUtils(0, "0"));
		list.add(new KeyUtils(KEY_DELETE, ""));
		return list;
	}

	public int getId() {
		return id;
	}

	public String getStr() {
		return str;
	}
}
