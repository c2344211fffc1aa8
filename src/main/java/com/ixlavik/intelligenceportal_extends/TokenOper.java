/*
 * Recovers from an expired login token by logging in again silently and then replaying the
 * business request that failed. A caller builds an instance per request type through getInstnce,
 * then calls checkTokenValid or checkToken. A re-login goes out as request 37 with the saved login
 * name and decrypted password, or as request 2990 with a generated ciphertext when the real-name
 * state is "2". Replies return through MHandler to onPostHandle, which stores the new token and
 * resends the original request with the parameters kept in the application's token map. A failed
 * login is retried up to twice before intentToLogin logs the user out. In this class only
 * intentToLogin sets the token status to TokenStatus_YES, and while the status holds that value no
 * login is sent.
 */
package com.ixlavik.intelligenceportal_extends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.BaseParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.CrashLogger;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.TokenGenerator;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：token失效时的操作
 */
public class TokenOper {
	private Context mContext;
	private String tipMessage;
	/**
	 * Count of retries already made after failed login replies; it starts at 0 for each instance,
	 * and retrying stops once it reaches 2.
	 */
	public int requestCount = 0;
	private SharedPreferences sp;
	/** 业务请求类型 */
	private int tokenRequestType;
	/**
	 * The requestType value that makes checkToken start a re-login; any other value drops the
	 * request instead.
	 */
	public final static int TOKEN_STATUS = 99;
	
	/**
	 * Built on the caller's handler, so the replayed business request answers to the caller rather
	 * than to MHandler.
	 */
	private HttpRequestManager mainHttp;
	
	public TokenOper(Context context, Handler handler, int tokenRequestType) {
		this.mContext = context;
		this.tokenRequestType = tokenRequestType;
		// Default logout message, replaced by any non-empty msg passed to checkToken.
		this.tipMessage = context.getString(R.string.token_lose_tip);
		sp = context.getSharedPreferences("spName",
				context.MODE_PRIVATE);
		mainHttp = new HttpRequestManager(mContext, handler);
		requestCount = 0;
	}
	
	private static TokenOper mTokenOper;
	
	/**
	 * Each call discards the previous shared instance and builds a new one, so retry count and
	 * request type never carry over from an earlier request.
	 */
	public static TokenOper getInstnce(Context context, Handler handler, int tokenRequestType) {
		mTokenOper = null;
		mTokenOper = new TokenOper(context, handler, tokenRequestType);
		return mTokenOper;
	}
	
	  public boolean checkTokenValid(int requestType, String msg,
	      boolean isServiceException) {
	    // Types 37 and 2990 are the re-login requests themselves, so they are never checked and
	    // false is returned for them; this keeps a failing login from starting another login.
	    if ((this.tokenRequestType != 37) && (this.tokenRequestType != 2990)) {
	      return checkToken(requestType, msg, isServiceException);
	    }
	    return false;
	  }
	  
	  /**
		 * 功能描述：校验token
		 * 参数：
		 * @param requestType
		 * @param msg
		 * @return
		 */
		public boolean checkToken(int requestType, String msg, boolean isServiceException) {
			// Returns true when the status is TokenStatus_YES or a re-login was started. E.g.
			// status not YES with requestType 5: the saved parameters are dropped (unless
			// isServiceException) and false is returned, and no re-login starts.
			boolean flag = true;
			if (msg != null && !"".equals(msg)) {
				this.tipMessage = msg;
			}
			if (!IpApplication.TokenStatus_YES.equals(IpApplication.getInstance().getCurTokenStatus())
					&& this.tokenRequestType != 37  && this.tokenRequestType != 2990) {
				if (TOKEN_STATUS == requestType) {
					if ("2".equals(IpApplication.getInstance().getRealNameState())) {
						sendTouristLogin();
					} else {
						sendLogin();
					}
				} else {
					if (!isServiceException) {
						// On a service exception the saved parameters stay in the token map.
						IpApplication.getInstance().getTokenMap().remove(tokenRequestType);
					}
					flag = false;
				}
			}
			return flag;
		}
		
		/**
		 * 功能描述：发送登录请求
		 */
		private void sendLogin() {
			// Skips when the status is TokenStatus_YES or when the real-name state is "2", the
			// state checkToken routes to tourist login.
			if (!IpApplication.TokenStatus_YES.equals(IpApplication.getInstance().getCurTokenStatus())
					&& !"2".equals(IpApplication.getInstance().getRealNameState())) {
				String loginName = sp.getString("username", "");
				String passwordDecoderSave = sp.getString(ServerConfig.encryptedPasswordKey, "");
				// The stored password is decrypted with the configured key; if the name or the
				// password comes back empty, the user is sent to the login screen.
				String passwordDecoder  = CryptoUtils.decrypt(passwordDecoderSave, ServerConfig.passwordCipherKey);
				if (loginName == null || "".equals(loginName) || passwordDecoder == null || "".equals(passwordDecoder)) {
					intentToLogin();
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("loginName", loginName);
					map.put("password", passwordDecoder);
					map.put("loginType", "6");
					// Sent through MHandler, not the caller's handler, so the reply (loginType
					// "6") is handled by onPostHandle here.
					new HttpRequestManager(mContext, MHandler).sendEncryptedRequest(
						37, map);
				}
			}
		}
		
		/**
		 * 功能描述：发送游客登录请求获取TOKEN
		 */
		private void sendTouristLogin() {
			if (!IpApplication.TokenStatus_YES.equals(IpApplication.getInstance().getCurTokenStatus())) {
				Map<String ,String> params = new HashMap<String, String>();
				// Tourist login sends no credentials: a freshly generated ciphertext goes out as
				// request 2990, also answered through MHandler.
				params.put("ciphertext", TokenGenerator.getInstance().generateToken());
				new HttpRequestManager(mContext, MHandler).sendEncryptedRequest(
						2990, params);
			}
		}
		
		/**
		 * 登录请求结果处理
		 */
		private Handler MHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				try {
					// Negative codes are passed on as success when an object is attached and as
					// error -20001 when not; onPostHandle has no case for negative types, so they
					// change nothing.
					if (msg.what < 0) {
						if (msg.obj != null) {
							onPostHandle(msg.what, msg.obj, true, 0, "");
						} else {
							onPostHandle(msg.what, msg.obj, false, -20001, "");
						}
					} else {
						switch (msg.what) {
							case 37:
							case 2990:
								BaseParseResponse parse = new BaseParseResponse();
								int statusCode = 0;
								String message = null;
								try {
									LogUtil.debug("sdfsf", "mHandler msg.obj=" + msg.obj);
									// 统一处理结果码以及提示语
									LogUtil.debug("requestType-BaseActivity",
											msg.what + "  " + IpApplication.getInstance().getUserId_2());
									// The reply header decides the outcome: retStatus 0 passes the
									// body as success, any other status passes it as failure with
									// that code, and a parse error becomes failure -10001.
									ParseResponse pr = parse.parseResponse(msg.obj);
									statusCode = pr.getHeader().getRetStatus();
									message = pr.getHeader().getRetMessage();
									if (statusCode == 0) {
										onPostHandle(msg.what, pr.getBody(), true, 0, message);
									} else {
										onPostHandle(msg.what, pr.getBody(), false, statusCode, message);
									}
								} catch (Exception e) {
									e.printStackTrace();
									onPostHandle(msg.what, "", false, -10001, "");
								}
								break;
							
							default:
								break;
						}
					}
				} catch (Exception e) {
					// Any exception while handling is logged together with the raw reply, so the
					// handler itself does not throw.
					CrashLogger.handleCrash(e, IpApplication.getInstance(), "BaseActivity Parse OBJ:" + msg.obj);
				}
			}
		};
		
		/**
		 * 功能描述：解析网络请求返回的数据
		 * 参数：
		 * @param requestType 请求类型
		 * @param obj
		 * @param status 是否成功
		 * @param errorCode 错误代码
		 */
		final void onPostHandle(int requestType, Object obj, 
				boolean status, int errorCode, String errorMessage) {
			if (status) {
				switch (requestType) {
					case 37:
						JSONObject json = (JSONObject) obj;
						// A password login counts only with resultFlag 1; any other flag logs the
						// user out.
						int resultFlag = json.optInt("resultFlag");
						if (resultFlag == 1) {
							IpApplication.getInstance().setRealNameState(json.optString("realNameState"));
							// 把userID放入全局的application中,随时可以取出
							IpApplication.getInstance().setUserId(json.optString("userId"));
							IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
							IpApplication.getInstance().setSPData("verifyToken", json.optString("token"));
							// The parameters saved for the failed request are replayed, or an
							// empty map if none were saved, and are then removed so no stale entry
							// stays in the map.
							Map<String, String> param = IpApplication.getInstance().getTokenMap().get(this.tokenRequestType);
							if (IpApplication.getInstance().getTokenMap().get(tokenRequestType) == null) {
								param = new HashMap<String, String>();
							}
							mainHttp.sendEncryptedRequest(this.tokenRequestType, param);
							IpApplication.getInstance().getTokenMap().remove(tokenRequestType);
						} else {
							intentToLogin();
						}
						break;
					case 2990:
						// Tourist replies are not checked for resultFlag: any successful 2990
						// reply stores the token and replays the request.
						json = (JSONObject) obj;
						IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
						IpApplication.getInstance().setUserId(json.optString("userId"));
						IpApplication.getInstance().setSPData("verifyToken", json.optString("token"));
						// 重新进入原声请求
						Map<String, String> param = IpApplication.getInstance().getTokenMap().get(this.tokenRequestType);
						if (IpApplication.getInstance().getTokenMap().get(tokenRequestType) == null) {
							param = new HashMap<String, String>();
						}
						mainHttp.sendEncryptedRequest(this.tokenRequestType, param);
						IpApplication.getInstance().getTokenMap().remove(tokenRequestType);
						break;
					default:
						break;
				}
			} else {
				switch (requestType) {
					case 37:
						// Retries share one counter across both login kinds: failures at count 0
						// and 1 retry and raise it, and the failure at count 2 logs out, so at
						// most three attempts are made.
						if (requestCount == 2) {
							intentToLogin();
						} else {
							++requestCount;
							sendLogin();
						}
						
						break;
					case 2990:
						if (requestCount == 2) {
							intentToLogin();
						} else {
							++requestCount;
							sendTouristLogin();
						}
						
						break;
					default:
						break;
				}
				
			}
		}

		/**
		 * 功能描述：跳转到登录界面
		 */
		private void intentToLogin() {
			// Runs only while the status is not TokenStatus_YES and sets it at once, so repeated
			// failures log out just once and later logins from this class are blocked.
			if (!IpApplication.TokenStatus_YES.equals(IpApplication.getInstance().getCurTokenStatus())) {
				IpApplication.getInstance().getTokenMap().clear();
				IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_YES);
				RecordManager.getInstance(mContext).addLogin("logout", "退出");
				IpApplication.getInstance().setSPData("verifyToken", "");
				// The next line casts the context to Activity, so an instance built with any other
				// kind of Context throws a ClassCastException there.
				UserPrefs.testEnabled = false;
				((Activity) mContext).finish();
				SharedPreferences sharedPreferencesSave = mContext.getSharedPreferences("spName", mContext.MODE_PRIVATE);
				sharedPreferencesSave.edit().putInt("loginout", 1).commit();
				IpApplication.getInstance().stopXmppService();
				IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
				// 把登录详细内容清空
				SharedPreferences.Editor editor = sharedPreferencesSave.edit();
				// All saved credential and session entries are blanked and written in one commit.
				editor.putString(ServerConfig.encryptedPasswordKey, "");
				editor.putString("password", "");
				editor.putString(ServerConfig.loginInfoKey, "");
				editor.putString(ServerConfig.loginSessionKey, "");
				editor.putString(ServerConfig.loginAccountKey, "");
				editor.commit();
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				// User ID, real-name state and role auth are reset after the login screen starts;
				// the toast shows tipMessage, either the default or the last non-empty msg given
				// to checkToken.
				IpApplication.getInstance().setUserId("");
				// 重置用户实名状态
				IpApplication.getInstance().setRealNameState("2");
				// 退出的时候清除授权类型
				IpApplication.getInstance().setIsRoleAuth("");
				Toast.makeText(mContext, this.tipMessage, Toast.LENGTH_LONG).show();
			}
		}
}
