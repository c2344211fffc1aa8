package com.galtaria.webserver.loginrelated;

import com.c.a.a.b_2;

/**
 * Every value, even counts and flags, is held as a String; callers must parse it and handle null
 * or non-numeric text.
 */
public class LoginCResult extends HttpResult {

	@b_2(a = "PRODUCTNO")
	private String productNo;

	/**
	 * 登录服务器域名或IP地址
	 */
	@b_2(a = "LOCATION")
	private String location;

	/**
	 * 会话key
	 */
	@b_2(a = "SESSIONKEY")
	private String sessionKey;

	/**
	 * 客户端用来获取公钥的索引
	 */
	@b_2(a = "KID")
	private String kid;

	/**
	 * RSA公钥的参数
	 */
	@b_2(a = "PUBLICEKEY")
	private String publicKey;

	/**
	 * 加密密码时参数
	 */
	@b_2(a = "KEYMOD")
	private String keyMod;

	/**
	 * 上次登录日期
	 */
	@b_2(a = "LASTLOGIN")
	private String lastLogin;

	/**
	 * 标题
	 */
	@b_2(a = "TITLE")
	private String title;

	/**
	 * 公告
	 */
	@b_2(a = "MSG")
	private String msg;

	/**
	 * 登录令牌
	 */
	@b_2(a = "LOGINTOKEN")
	private String loginToken;

	/**
	 * 账户状态
	 */
	@b_2(a = "ACCOUNTSTATUS")
	private String accountStatus;

	/**
	 * 页面就绪
	 */
	@b_2(a = "READY")
	private String ready;

	/**
	 * 提示信息
	 */
	@b_2(a = "TIPS")
	private String tips;

	/**
	 * 实名认证状态
	 */
	@b_2(a = "REALNAMESTATUS")
	private String realNameStatus;

	/**
	 * 是否激活
	 */
	@b_2(a = "ISACTIVATION")
	private String isActive;

	/**
	 * 是否强制操作
	 */
	@b_2(a = "ISENFORC")
	private String isEnforc;

	/**
	 * 是否系统自动生成登陆密码
	 */
	@b_2(a = "PWDCREATETYPE")
	private String isSystemSendPwd;
	
	/**
	 * 登录错误的次数
	 */
	@b_2(a = "LOGINFAILNUM")
	private String loginfailnum;
	
	/**
	 * 验证次数
	 */
	@b_2(a = "VERIFYNUM")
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

	/**
	 * Holds the ISACTIVATION value, as a string and not as a boolean.
	 */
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

	/**
	 * Holds the PWDCREATETYPE value, as a string and not as a boolean.
	 */
	public String getIsSystemSendPwd() {
		return isSystemSendPwd;
	}

	public void setIsSystemSendPwd(String isSystemSendPwd) {
		this.isSystemSendPwd = isSystemSendPwd;
	}

	/**
	 * A count carried as text; it may be null when the response leaves it out.
	 */
	public String getLoginfailnum() {
		return loginfailnum;
	}

	public void setLoginfailnum(String loginfailnum) {
		this.loginfailnum = loginfailnum;
	}

	/**
	 * A count carried as text; it may be null when the response leaves it out.
	 */
	public String getVerifyNum() {
		return verifyNum;
	}

	public void setVerifyNum(String verifyNum) {
		this.verifyNum = verifyNum;
	}
	
	
	

	/**
	 * The output includes sessionKey, publicKey and loginToken, so anything that logs this object
	 * records them. loginfailnum and verifyNum are left out.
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
