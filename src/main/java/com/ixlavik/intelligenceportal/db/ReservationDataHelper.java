package com.ixlavik.intelligenceportal.db;

import android.content.Context;

/**
 * 预约挂号数据和响应缓存所在的库(与IpDatabaseHelper同一个库)
 */
public class ReservationDataHelper extends IpDatabaseHelper {

	public ReservationDataHelper(Context context) {
		super(context);
	}
}
