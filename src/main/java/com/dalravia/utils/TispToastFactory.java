package com.dalravia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工厂：短时显示的Toast，由调用者show()
 */
public class TispToastFactory {

	public static Toast getToast(Context context, String msg) {
		return Toast.makeText(context, msg, Toast.LENGTH_SHORT);
	}
}
