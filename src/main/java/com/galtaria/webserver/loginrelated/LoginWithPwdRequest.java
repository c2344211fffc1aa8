/*
 * Holds the request fields for password login, which Gson serializes under the upper-case keys
 * given by @SerializedName. The constructor only forwards context, productId, channelId and key to
 * BaseRequestBean. Every field declared here starts null until its setter is called.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class LoginWithPwdRequest extends BaseRequestBean {

	/**
	 * The channelId parameter goes only to the superclass constructor. This class's own channelId
	 * field, serialized as CHANNELID, stays null until setChannelId is called.
	 */
	public LoginWithPwdRequest(Context context,String productId, String channelId, String key) {
		super(context,productId, channelId, key);
	}

	/**
	 * 登录类型
	 */
	@SerializedName("TYPE")
	private String type;

	/**
	 * 渠道号
	 */
	@SerializedName("CHANNELID")
	private String channelId;

	/**
	 * 产品号
	 */
	@SerializedName("PRODUCTNO")
	private String productNo;

	/**
	 * 登录密码
	 */
	@SerializedName("LOGINPASSWORD")
	private String loginPwd;

	/**
	 * 客户端用来获取公钥的索引
	 */
	@SerializedName("KID")
	private String kid;
	
	
	/**
	 * 验证码
	 */
	@SerializedName("VERIFYCODE")
	private String verifyCode;
	
	/**
	 * 时间戳
	 */
	@SerializedName("VERIFYTIMESTAMP")
	private String verifyTimeStamp;
	
	
	
	
	/**
	 * 短信验证码
	 */
	@SerializedName("AUTHCODE")
	private String smsCode;
	
	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getVerifyTimeStamp() {
		return verifyTimeStamp;
	}

	public void setVerifyTimeStamp(String verifyTimeStamp) {
		this.verifyTimeStamp = verifyTimeStamp;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
	
	
	
}
