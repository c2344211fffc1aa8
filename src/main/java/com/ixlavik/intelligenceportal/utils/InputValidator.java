package com.ixlavik.intelligenceportal.utils;

import android.widget.TextView;

import com.ixlavik.intelligenceportal.config.ServerConfig;

import java.util.regex.Pattern;

/**
 * 输入检查: 手机号、身份证号、邮箱、必填项; 登录名和身份证号的规范化与加密
 */
public final class InputValidator {
	static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dX]$");
	static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
	static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	static final String ID_CHECK = "10X98765432";

	/** 输入框有内容(不计首尾空格) */
	public static boolean isNotEmpty(TextView view) {
		return view.getText().toString().trim().length() > 0;
	}

	public static boolean hasInput(TextView view) {
		return isNotEmpty(view);
	}

	public static boolean isFilled(TextView view) {
		return isNotEmpty(view);
	}

	public static boolean isValid(TextView view) {
		return isNotEmpty(view);
	}

	/** 11位手机号 */
	public static boolean isMobileNumber(String text) {
		return text != null && MOBILE.matcher(text.trim()).matches();
	}

	public static boolean isPhone(String text) {
		return isMobileNumber(text);
	}

	public static boolean isPhoneValid(String text) {
		return isMobileNumber(text);
	}

	public static boolean isValidPhone(String text) {
		return isMobileNumber(text);
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	/** 15位或18位身份证号, 18位的校验最后一位 */
	public static boolean isIdCardNumber(String text) {
		if (text == null) {
			return false;
		}
		String id = formatIdNumber(text);
		if (ID_15.matcher(id).matches()) {
			return true;
		}
		if (!ID_18.matcher(id).matches()) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return ID_CHECK.charAt(sum % 11) == id.charAt(17);
	}

	public static boolean isIdCardValid(String text) {
		return isIdCardNumber(text);
	}

	public static boolean isIdNumber(String text) {
		return isIdCardNumber(text);
	}

	public static boolean isValidIdNumber(String text) {
		return isIdCardNumber(text);
	}

	/** 作者名: 至多10个中文或英文字符 */
	public static boolean isValidAuthor(String text) {
		return text != null && text.matches("^[\\u4e00-\\u9fa5A-Za-z]{1,10}$");
	}

	/** 身份证号去掉空格, 末位x大写 */
	public static String formatIdNumber(String text) {
		return text.trim().replace(" ", "").toUpperCase();
	}

	/** 登录名(手机号或身份证号)按服务器的写法 */
	public static String encodeLoginName(String text) {
		return formatIdNumber(text);
	}

	/** 加密身份证号后发送 */
	public static String encryptIdNumber(String text) {
		return AES128CBC.encrypt(formatIdNumber(text), ServerConfig.encryptKey);
	}

	public static String encrypt(String text) {
		return encryptIdNumber(text);
	}
}
