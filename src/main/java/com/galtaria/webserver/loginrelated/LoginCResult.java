/*
 * Holds the login response after Gson deserialization, binding each field to an upper-case JSON
 * key through @SerializedName on top of the fields inherited from HttpResult. Every value stays a
 * String, including counts such as LOGINFAILNUM and VERIFYNUM, so callers parse them themselves.
 * The accessors are plain field reads and writes, with no validation or conversion. toString
 * prints the fields from productNo through isSystemSendPwd and then super.toString(); loginfailnum
 * and verifyNum are not part of its output.
 */
package com.galtaria.webserver.loginrelated;

import com.google.gson.annotations.SerializedName;

public class LoginCResult extends HttpResult {

	/**
	 * Gson binds by field and annotation, not by getter name, so the JSON key string is what must
	 * match the server exactly, and the match is case-sensitive.
	 */
	@SerializedName("PRODUCTNO")
	private String productNo;

	/**
	 * 登录服务器域名或IP地址
	 */
	@SerializedName("LOCATION")
	private String location;

	/**
	 * 会话key
	 */
	@SerializedName("SESSIONKEY")
	private String sessionKey;

	/**
	 * 客户端用来获取公钥的索引
	 */
	@SerializedName("KID")
	private String kid;

	/**
	 * RSA公钥的参数
	 */
	@SerializedName("PUBLICEKEY")
	private String publicKey;

	/**
	 * 加密密码时参数
	 */
	@SerializedName("KEYMOD")
	private String keyMod;

	/**
	 * 上次登录日期
	 */
	@SerializedName("LASTLOGIN")
	private String lastLogin;

	/**
	 * 标题
	 */
	@SerializedName("TITLE")
	private String title;

	/**
	 * 公告
	 */
	@SerializedName("MSG")
	private String msg;

	/**
	 * 登录令牌
	 */
	@SerializedName("LOGINTOKEN")
	private String loginToken;

	/**
	 * 账户状态
	 */
	@SerializedName("ACCOUNTSTATUS")
	private String accountStatus;

	/**
	 * 页面就绪
	 */
	@SerializedName("READY")
	private String ready;

	/**
	 * 提示信息
	 */
	@SerializedName("TIPS")
	private String tips;

	/**
	 * 实名认证状态
	 */
	@SerializedName("REALNAMESTATUS")
	private String realNameStatus;

	/**
	 * 是否激活
	 */
	@SerializedName("ISACTIVATION")
	private String isActive;

	/**
	 * 是否强制操作
	 */
	@SerializedName("ISENFORC")
	private String isEnforc;

	/**
	 * 是否系统自动生成登陆密码
	 */
	@SerializedName("PWDCREATETYPE")
	private String isSystemSendPwd;
	
	/**
	 * 登录错误的次数
	 */
	@SerializedName("LOGINFAILNUM")
	private String loginfailnum;
	
	/**
	 * 验证次数
	 */
	@SerializedName("VERIFYNUM")
	private String verifyNum;

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getKeyMod() {
		return keyMod;
	}

	public void setKeyMod(String keyMod) {
		this.keyMod = keyMod;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getReady() {
		return ready;
	}

	public void setReady(String ready) {
		this.ready = ready;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getRealNameStatus() {
		return realNameStatus;
	}

	public void setRealNameStatus(String realNameStatus) {
		this.realNameStatus = realNameStatus;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsEnforc() {
		return isEnforc;
	}

	public void setIsEnforc(String isEnforc) {
		this.isEnforc = isEnforc;
	}

	public String getIsSystemSendPwd() {
		return isSystemSendPwd;
	}

	public void setIsSystemSendPwd(String isSystemSendPwd) {
		this.isSystemSendPwd = isSystemSendPwd;
	}

	public String getLoginfailnum() {
		return loginfailnum;
	}

	public void setLoginfailnum(String loginfailnum) {
		this.loginfailnum = loginfailnum;
	}

	public String getVerifyNum() {
		return verifyNum;
	}

	public void setVerifyNum(String verifyNum) {
		this.verifyNum = verifyNum;
	}
	
	
	

	/**
	 * The output contains sessionKey and loginToken as received, and it ends with the superclass's
	 * own toString().
	 */
	@Override
	public String toString() {
		return "LoginCResult [productNo=" + productNo + ", location="
				+ location + ", sessionKey=" + sessionKey + ", kid=" + kid
				+ ", publicKey=" + publicKey + ", keyMod=" + keyMod
				+ ", lastLogin=" + lastLogin + ", title=" + title + ", msg="
				+ msg + ", loginToken=" + loginToken + ", accountStatus="
				+ accountStatus + ", ready=" + ready + ", tips=" + tips
				+ ", realNameStatus=" + realNameStatus + ", isActive="
				+ isActive + ", isEnforc=" + isEnforc + ", isSystemSendPwd="
				+ isSystemSendPwd + ", toString()=" + super.toString() + "]";
	}

}
