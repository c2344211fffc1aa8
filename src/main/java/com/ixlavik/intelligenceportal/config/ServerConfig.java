package com.ixlavik.intelligenceportal.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.intelligenceportal.utils.StoragePaths;

import java.io.File;

/**
 * 服务器地址、密钥和保存登录信息用的键名
 */
public final class ServerConfig {

	/** 门户前置服务器地址: 系统属性 portal.server, 默认为原地址 */
	public static final String SERVER = System.getProperty("portal.server",
			"https://portal.example:13002/znmh_FEP/");

	/** 未列出的请求id所用的地址: 系统属性 portal.fallback, 默认为原地址 */
	public static final String FALLBACK_URL = System.getProperty("portal.fallback",
			"http://10.101.2.12:8080/znmh_FEP/login/login.action");

	public static String baseUrl = SERVER;
	public static final String BASE_URL = SERVER;
	public static String serverUrl = SERVER;

	/** 图片服务器(loadpic.jsp 在同一台服务器上) */
	public static final String IMAGE_BASE_URL = SERVER;
	public static String imageBaseUrl = SERVER;
	public static String picBaseUrl = SERVER;
	public static String imageServerUrl = SERVER;
	public static String PIC_SERVER_URL = SERVER;
	public static String picUrlPrefix = SERVER;

	public static String uploadUrl = SERVER + "commons/upload.action";
	public static String uploadPicUrl = SERVER + "commons/uploadPicXianXia.action";
	public static String imageUploadUrl = SERVER + "commons/upload.action";
	public static String bloodMattersUrl = "";

	/** 请求体加密密钥(AES-128, 16字节) */
	public static final String encryptKey = "ixlavikPortalKey";
	public static final String ENCRYPT_KEY = encryptKey;

	/** 本地保存密码所用的密钥 */
	public static final String CRYPT_KEY = "ixlavikLocalSeed";
	public static final String cipherSeed = CRYPT_KEY;
	public static final String passwordCipherKey = CRYPT_KEY;

	/** SharedPreferences(spName) 中的键名 */
	public static final String KEY_PWD_MD5 = "pwd_md5";
	public static final String passwordKey = KEY_PWD_MD5;
	public static final String encryptedPasswordKey = KEY_PWD_MD5;
	public static final String KEY_PWD_DOUBLE_MD5 = "pwd_double_md5";
	public static final String doubleHashKey = KEY_PWD_DOUBLE_MD5;
	public static final String KEY_PWD_MD5_SALTED = "pwd_md5_salted";
	public static final String hashKey = KEY_PWD_MD5_SALTED;
	public static final String KEY_RANDOM_TOKEN = "random_token";
	public static final String randomKey = KEY_RANDOM_TOKEN;
	public static final String LOGIN_INFO_KEY = "login_info";
	public static final String loginInfoKey = LOGIN_INFO_KEY;
	public static final String LOGIN_TOKEN_KEY = "login_session";
	public static final String loginSessionKey = LOGIN_TOKEN_KEY;
	public static final String LOGIN_NAME_KEY = "login_account";
	public static final String loginAccountKey = LOGIN_NAME_KEY;
	public static final String KEY_LOGIN_NAME = LOGIN_NAME_KEY;
	public static final String LOGIN_ID_KEY = "login_id";
	public static final String KEY1 = LOGIN_INFO_KEY;
	public static final String KEY2 = LOGIN_TOKEN_KEY;
	public static final String KEY3 = LOGIN_ID_KEY;

	public static String savedUserId = "";
	public static String currentUserId = "";
	public static String codeNormal = "";
	public static String smsContent = "";
	public static double latitude;
	public static double longitude;

	/**
	 * 保存广告图配置(json)
	 */
	public static void saveAdImageConfig(Context context, String adPic) {
		SharedPreferences sp = context.getSharedPreferences("ad_pic", Context.MODE_PRIVATE);
		sp.edit().putString("ad_pic", adPic).commit();
	}

	/**
	 * 广告图本地路径
	 */
	public static String getAdImagePath(String fileName) {
		return StoragePaths.adImageDir + File.separator + fileName;
	}
}
