package com.ixlavik.intelligenceportal.activity.newregister.alipay;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝授权(实名认证): 用服务器给的应用号、合作者号和私钥签名授权信息, 交给支付宝授权,
 * 结果以BIND_*发给handler(obj为授权码或提示文字)
 */
public class AlipayEntity {
	public static final int BIND_SUCCESSED = 1;
	public static final int BIND_ERROR = 2;
	public static final int BIND_CHECK_AGAIN = 3;
	public static final int BIND_FAIL = 4;

	private static AlipayEntity instance;
	private Activity activity;
	private String privateKey, appId, pid;
	private Handler handler;

	public static AlipayEntity getInstance(Activity activity, String privateKey, String appId, String pid,
			Handler handler) {
		if (instance == null) {
			instance = new AlipayEntity();
		}
		instance.activity = activity;
		instance.privateKey = privateKey;
		instance.appId = appId;
		instance.pid = pid;
		instance.handler = handler;
		return instance;
	}

	/**
	 * 在后台线程请求授权
	 */
	public void auth() {
		final Activity context = activity;
		final Handler target = handler;
		final String info;
		try {
			info = signedInfo();
		} catch (Exception e) {
			target.obtainMessage(BIND_ERROR, "授权信息签名失败").sendToTarget();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new AuthTask(context).auth(info, true);
				String status = field(result, "resultStatus");
				String authCode = field(field(result, "result").replace('&', ';') + ";", "auth_code");
				if ("9000".equals(status) && authCode.length() > 0) {
					target.obtainMessage(BIND_SUCCESSED, authCode).sendToTarget();
				} else if ("6001".equals(status)) {
					target.obtainMessage(BIND_FAIL, "您已取消支付宝授权").sendToTarget();
				} else {
					target.obtainMessage(BIND_ERROR, field(result, "memo")).sendToTarget();
				}
			}
		}).start();
	}

	private String signedInfo() throws Exception {
		String info = "apiname=com.alipay.account.auth&app_id=" + appId + "&app_name=mc&auth_type=AUTHACCOUNT"
				+ "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=" + pid
				+ "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + System.currentTimeMillis()
				+ "&sign_type=RSA";
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
		signature.update(info.getBytes("UTF-8"));
		return info + "&sign=" + URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
	}

	/** 结果文本 key={value};... 中的一项, 或 key=value& 形式中的一项 */
	private static String field(String text, String key) {
		int start = text.indexOf(key + "=");
		if (start < 0) {
			return "";
		}
		start += key.length() + 1;
		boolean braced = text.startsWith("{", start);
		int end = text.indexOf(braced ? "}" : ";", start);
		return text.substring(braced ? start + 1 : start, end < 0 ? text.length() : end);
	}
}
