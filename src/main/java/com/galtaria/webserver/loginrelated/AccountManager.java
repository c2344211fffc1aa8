/*
 * Drives the account login flow and keeps the logged-in user's state. A login call picks a request
 * type from loginType, fills a request bean and runs it through an HttpTask. The task's callbacks
 * turn each outcome into an event through loginResult or getSmsResult. handleEvent then posts that
 * event to the EventBus, or sends it as a MESSAGE_REQUEST_RESULT message when a Handler was given.
 * A successful login is not stored by itself: saveLoginInfo must be called with the server result
 * to write tokens, keys and status to AccountSharedpreferencesUtil and rebuild AccountInfo, which
 * getAccountInfo returns or reloads from its stored JSON.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.galtaria.webserver.R;
import com.google.gson.Gson;
import com.d.a.a_2;

import de.greenrobot.event.EventBus;

/**
 * 账户管理
 */
public class AccountManager implements IManager {

    final static String TAG = AccountManager.class.getSimpleName();
    /**
     * Single shared instance, created lazily by getInstance and cleared by destory; it keeps the
     * Context from its first creation.
     */
    private static AccountManager mInstance;
    public final static String URL = HttpRequest.URL;
    public final static String BASEURL = HttpRequest.BASEURL;
    /**
     * The what code of every Handler message that handleEvent sends, so the receiving Handler can
     * tell these results apart.
     */
    public final static int MESSAGE_REQUEST_RESULT = 19738938;
    @Deprecated
    public final static String REALNAMESTATE_LOW = "1";
    @Deprecated
    public final static String REALNAMESTATE_DYNAMIC = "2";
    public final static String REALNAMESTATE_NO = "3";
    public final static String REALNAMESTATE_HIGH = "4";
    Context mContext;
    private AccountSharedpreferencesUtil sharedpreferencesUtil;
    /**
     * In-memory copy of the logged-in user. It is null before first use and after logout;
     * getAccountInfo then reloads it from the stored JSON.
     */
    private AccountInfo mAccountInfo;
    private EventBus mEventBus;

    /**
     * Once an instance exists, the context argument is ignored and the same manager is returned
     * until destory resets it.
     */
    public static AccountManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AccountManager(context);
        }
        return mInstance;
    }

    private AccountManager(Context context) {
        mContext = context;
        //初始化SharedpreferencesUtil工具
        sharedpreferencesUtil = AccountSharedpreferencesUtil.getInstance(mContext);
        //获取eventbus
        mEventBus = EventBus.getDefault();
    }

    /**
     * 登录
     *
     * @param loginType
     * @param account
     * @param password
     * @param smsCode
     */
    public void login(int loginType, String account, String password, String smsCode, final Handler handler) {
        // Delegates with an empty verify timestamp and verify code, so no image check values are
        // sent.
        loginWithVerifiCode(loginType, account, password, "", smsCode, "", handler);
    }

    /**
     * 带验证图片的登陆
     *
     * @param loginType
     * @param account
     * @param password
     * @param verifyTimeStamp 验证图片返回时间戳
     * @param smsCode
     * @param verifyCode      验证图片返回验证码
     */
    public void loginWithVerifiCode(int loginType, String account,
                                    String password, String verifyTimeStamp,
                                    String smsCode, String verifyCode, final Handler handler) {
        // Only types 1 and 2 are handled. Any other loginType sends no request and raises no
        // event, so the caller never gets a result.
        switch (loginType) {
            case 1: //c类用户登陆
                loginC(account, smsCode, verifyTimeStamp, verifyCode, handler);
                break;
            case 2: //g类用户登陆
                loginG(account, password, verifyTimeStamp, verifyCode, smsCode, handler);
                break;
            default:
                break;
        }
    }

    private void loginC(final String account, String smsCode, String verifyTimeStamp, String verifyCode,
                        final Handler handler) {
        String chanel = Util.getChanel(mContext);
        // C-type login is sent as method login.ac with empty encrypt and session key values, and
        // it authenticates with the SMS code; no password is put in this request.
        LoginWithSmsRequest request = new LoginWithSmsRequest(mContext, "login.ac", "", "");
        request.setChannelId(chanel);
        request.setType("00");
        request.setProductNo(account);
        request.setSmsCode(smsCode);
        request.setVerifyTimeStamp(verifyTimeStamp);
        request.setVerifyCode(verifyCode);
        // The response is parsed into LoginCResult. Every callback passes loginType 1 to
        // loginResult, so listeners can tell which flow answered.
        HttpTask httpTask = new HttpTask(mContext, URL, request,
                LoginCResult.class, new HttpCallBack<LoginCResult>() {

            @Override
            public void success(LoginCResult result) {
                if (result != null) {
                    // Only a response code equal to HttpRequest.SUCCESS counts as a login; any
                    // other code is passed on with the server's own code and message.
                    if (HttpRequest.SUCCESS.equals(result.getResponseCode())) { //登录成功
                        loginResult(true, result.getResponseCode(), result.getMessage(), account, 1, result, handler);
                    } else {//登录失败
                        loginResult(false, result.getResponseCode(), result.getMessage(), account, 1, result, handler);
                    }
                } else {//未知失败
                    // A null parsed result is reported with an empty code and the generic failure
                    // string.
                    loginResult(false, "", mContext.getString(R.string.h5pay_login_failed2), account, 1, result, handler);
                }
            }

            @Override
            public void fail(String info) {//失败
                Log.w(TAG, "loginC error-->" + info);
                // fail passes the raw info through as the event message, while error below puts in
                // the generic failure string; both leave the result null.
                loginResult(false, "", info, account, 1, null, handler);
            }

            @Override
            public void error(String info) {//失败
                Log.e(TAG, "loginC error-->" + info);
                loginResult(false, "", mContext.getString(R.string.h5pay_login_failed2),
                        account, 1, null, handler);
            }
        });
        String[] params = new String[0];
        // The task runs with an empty argument array: an AsyncTask goes through
        // AsyncTaskInstrumentation.execute, anything else through its own execute.
        if (!(httpTask instanceof AsyncTask)) {
            httpTask.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) httpTask, params);
        }
    }

    private void loginG(final String account, String password, String verifyTimeStamp, String verifyCode,
                        String smsCode, final Handler handler) {
        String chanel = Util.getChanel(mContext);
        LoginWithPwdRequest request = new LoginWithPwdRequest(mContext, "", "", "");
        request.setType("00");
        request.setChannelId(chanel);
        request.setProductNo(account);
        request.setVerifyCode(verifyCode);
        request.setVerifyTimeStamp(verifyTimeStamp);
        request.setKid("000");
        request.setSmsCode(smsCode);

        // The raw password is not put in the request; the value returned by this call is set as
        // the login password instead.
        String encryptPwd = new a_2().a(password, "", "", "");
        request.setLoginPwd(encryptPwd);
        // Same result type and callback split as loginC, but each event carries loginType 2.
        HttpTask httpTask = new HttpTask(mContext, URL, request,
                LoginCResult.class, new HttpCallBack<LoginCResult>() {

            @Override
            public void success(LoginCResult result) {
                Log.e("result", String.valueOf(result));
                if (result != null) {
                    if (HttpRequest.SUCCESS.equals(result.getResponseCode())) { //登录成功
                        loginResult(true, result.getResponseCode(), result.getMessage(), account, 2, result, handler);
                        Log.d(TAG, "login success phone->" + account);
                    } else { //登录失败
                        Log.d(TAG, "login faile phone->" + account);
                        loginResult(false, result.getResponseCode(), result.getMessage(), account, 2, result, handler);
                    }
                } else { //未知失败
                    loginResult(false, "", mContext.getString(R.string.h5pay_login_failed2), account, 2, result, handler);
                }
            }

            @Override
            public void fail(String info) {//失败
                Log.w(TAG, "loginG error-->" + info);
                loginResult(false, "", info, account, 2, null, handler);
            }

            @Override
            public void error(String info) {//失败
                Log.e(TAG, "loginG error-->" + info);
                loginResult(false, "", mContext.getString(R.string.h5pay_login_failed2),
                        account, 2, null, handler);
            }
        });
        String[] params = new String[0];
        if (!(httpTask instanceof AsyncTask)) {
            httpTask.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) httpTask, params);
        }
    }

    /**
     * 保存登陆成功后的返回信息
     *
     * @param loginType
     * @param account
     * @param loginCResult
     */
    public void saveLoginInfo(int loginType, String account, LoginCResult loginCResult) {
        //清除之前缓存的登陆信息
        sharedpreferencesUtil.clearLoginCache();
        //登陆信息中的用户信息
        mAccountInfo = new AccountInfo();
        //保存登陆账户的登陆类型 c/g类用户
        sharedpreferencesUtil.saveLoginType(loginType);
        // The earlier clearLoginCache makes sure no value from a previous account survives. The
        // new AccountInfo is filled alongside the stored fields. loginCResult must be non-null,
        // since its getters are called without checks.
        mAccountInfo.setLoginType(loginType);
        //保存登陆账户信息
        sharedpreferencesUtil.saveAccount(account);
        // The typed account is stored apart from the phone number, which is taken from the server
        // result on the next call.
        mAccountInfo.setProductNo(account);
        //备份保存一份手机号码 方便使用
        sharedpreferencesUtil.savePhoneNo(loginCResult.getProductNo());
        //保存令牌信息
        sharedpreferencesUtil.saveToken(loginCResult.getLoginToken());
        //记录令牌保存时间
        sharedpreferencesUtil.saveTokenTime(String.valueOf(System.currentTimeMillis()));
        //保存经纬度信息
        sharedpreferencesUtil.saveUpdateLocation(loginCResult.getLocation());
        // The same location is written under both the update-location and location keys;
        // sendAuthSms later reads the update-location one.
        sharedpreferencesUtil.saveLocation(loginCResult.getLocation());
        //保存公钥信息
        sharedpreferencesUtil.saveKid(loginCResult.getKid());
        sharedpreferencesUtil.saveKeymod(loginCResult.getKeyMod());
        sharedpreferencesUtil.savePublickey(loginCResult.getPublicKey());
        //保存最后一次登陆时间
        sharedpreferencesUtil.saveLastlogin(loginCResult.getLastLogin());
        //保存实名制状态
        sharedpreferencesUtil.saveRealNameStatus(loginCResult.getRealNameStatus());
        //保存sessionkey
        sharedpreferencesUtil.saveSessionkey(loginCResult.getSessionKey());
        //保存用户信息中的实名制状态
        mAccountInfo.setRealNameStatue(loginCResult.getRealNameStatus());
        //保存账户开户状态信息
        if ("0".equals(loginCResult.getAccountStatus())) { //用户未开户
            // Only an account status of exactly "0" means not opened. Any other value, including
            // null, is stored as opened.
            sharedpreferencesUtil.saveIsAccountOpen(false);
            mAccountInfo.setOpen(false);
        } else {
            sharedpreferencesUtil.saveIsAccountOpen(true);
            mAccountInfo.setOpen(true);
        }
        // Writes mAccountInfo as JSON, so getAccountInfo can rebuild it once the in-memory copy is
        // gone.
        saveAccountInfo();
    }

    final void loginResult(boolean isSuccess, String code, String message,
                           String account, int loginType, LoginCResult result, Handler handler) {
        // Packs the outcome, account, flow type and raw result (null on transport failure) into
        // one LoginEvent.
        LoginEvent event = new LoginEvent(isSuccess, code, message);
        event.setProductNo(account);
        event.setLoginType(loginType);
        event.setResult(result);
        handleEvent(event, handler);
    }

    private void handleEvent(Event event, Handler handler) {//handler为空时采用eventbus发出消息
        if (handler == null) {
            //发出eventbus事件，通知登录监听者
            mEventBus.post(event);
        } else {//handler不为空时 调用handler发出消息
            // In the Handler path the event is carried in message.obj and is handled on the
            // Handler's thread; nothing is posted to the EventBus then.
            Message message = handler.obtainMessage(MESSAGE_REQUEST_RESULT);
            message.obj = event;
            handler.sendMessage(message);
        }
    }

    public void regisetr(String uuid, String channelId, String productNo,
                         String creditCardNo, String name, String idCardNo,
                         String idCardType, String issuingAuthority,
                         String validStartDate, String validEndDate,
                         String smsCode, String loginPassword,
                         String bank_no, String photoUrl,
                         String idBackUrl, String faceUrl) {

    }

    /**
     * 请求短信码
     *
     * @param method
     * @param productNo
     */
    private void sendAuthSms(String method, String productNo, Handler handler) {
        String location = sharedpreferencesUtil.getUpdateLocation();
        String sessionkey = sharedpreferencesUtil.getSessionkey();
        // The method names the server operation, for example sendAuthCode.forLogin from
        // getLoginSms. The session key and location are the ones last saved by saveLoginInfo.
        SendSmsRequest request = new SendSmsRequest(mContext, method, "", sessionkey);
        //设置手机号码
        request.setProductNo(productNo);
        request.setType("00");
        request.setLocation(location);
        HttpTask httpTask = new HttpTask(mContext, URL, request,
                HttpResult.class, new HttpCallBack<HttpResult>() {

            @Override
            public void success(HttpResult result) {
                // Same three-way split as the login callbacks, but results go through getSmsResult
                // as a GetSmsEvent with no account or payload.
                if (result != null) {
                    if (HttpRequest.SUCCESS.equals(result.getResponseCode())) {
                        //发送短信验证码成功
                        getSmsResult(true, result.getResponseCode(), result.getMessage(), handler);
                    } else {
                        //发送短信验证失败
                        getSmsResult(false, result
                                .getResponseCode(), result.getMessage(), handler);
                    }
                } else {
                    //发送短信验证失败未知错误
                    getSmsResult(false, "", mContext.getString(R.string.h5pay_login_failed2), handler);
                }
            }

            @Override
            public void fail(String info) {
                //发送短信验证失败
                Log.w(TAG, "get sms fail-->" + info);
                // Unlike login's fail, the info text is only logged; the event carries the generic
                // failure string.
                getSmsResult(false, "", mContext.getString(R.string.h5pay_login_failed2), handler);
            }

            @Override
            public void error(String info) {
                //发送短信验证失败
                Log.e(TAG, "get sms error-->" + info);
                getSmsResult(false, "", mContext.getString(R.string.h5pay_login_failed2), handler);
            }
        });
        //发送并异步执行
        String[] params = new String[0];
        if (!(httpTask instanceof AsyncTask)) {
            httpTask.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) httpTask, params);
        }
    }

    /**
     * 请求短信码
     *
     * @param productNo
     */
    public void getLoginSms(String productNo, Handler handler) {
        // The result comes back as a GetSmsEvent, through the handler if one is given, otherwise
        // through the EventBus.
        sendAuthSms("sendAuthCode.forLogin", productNo, handler);
    }

    final void getSmsResult(boolean isSuccess, String code, String message, Handler handler) {
        // Delivered the same way as login results, so a Handler must check the type of message.obj
        // to tell the two apart.
        GetSmsEvent getSmsEvent = new GetSmsEvent(isSuccess, code, message);
        handleEvent(getSmsEvent, handler);
    }

    /**
     * 查询密码登陆是否需要验证码
     *
     * @param productNo
     */
    public void queryPwdLoginNeedSms(String productNo) {
    }

    private void queryNeedSmsResult(boolean isSuccess, String code, String message, String flag) {
        QueryNeedSmsEvent queryNeedSmsEvent = new QueryNeedSmsEvent(isSuccess, code, message);
        queryNeedSmsEvent.setFlag(flag);
        //发出eventbus事件，通知登录监听者
        mEventBus.post(queryNeedSmsEvent);
    }

    /**
     * 获取登陆用户信息
     *
     * @return
     */
    public AccountInfo getAccountInfo() {
        // Returns the cached object when there is one; otherwise parses the stored JSON and caches
        // it. Returns null when the stored string is empty, as after logout.
        AccountInfo accountInfo = null;
        if (mAccountInfo != null) {
            accountInfo = mAccountInfo;
        } else {
            String json = sharedpreferencesUtil.getAccountinfo();
            if (!TextUtils.isEmpty(json)) {
                mAccountInfo = new Gson().fromJson(json, AccountInfo.class);
                accountInfo = mAccountInfo;
            }
        }
        return accountInfo;
    }

    private void saveAccountInfo() {
        // A null mAccountInfo is stored as an empty string, which getAccountInfo reads back as no
        // user. A serialization error is caught and printed, and the stored value stays unchanged.
        String accountInfo = "";
        try {
            if (mAccountInfo != null) {
                accountInfo = new Gson().toJson(mAccountInfo);
            }
            sharedpreferencesUtil.saveAccountInfo(accountInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存绑定银行卡号
     *
     * @param bankNum
     */
    public void saveBindBankNum(String bankNum) {
        sharedpreferencesUtil.saveBindCardNum(bankNum);
    }

    /**
     * 获取绑定银行卡信息
     *
     * @return
     */
    public String getBindBankNum() {
        return sharedpreferencesUtil.getBindCardNum();
    }

    /**
     * 退出登陆
     */
    public void logout() {
        // After this, the saved JSON is an empty string, so later getAccountInfo calls return null
        // until saveLoginInfo runs again.
        sharedpreferencesUtil.clearLoginCache();
        mAccountInfo = null;
        saveAccountInfo();
    }

    /**
     * 保存是否记住密码
     *
     * @param value
     */
    public void setIsSaveGPwd(boolean value) {
        sharedpreferencesUtil.saveIsSaveGPassWord(value);
    }

    /**
     * 是否记住密码
     *
     * @return
     */
    public boolean isSaveGPwd() {
        return sharedpreferencesUtil.isSaveGPassWord();
    }

    /**
     * 获取已保存的用户名
     *
     * @return
     */
    public String getSaveAccount() {
        return sharedpreferencesUtil.getAccount();
    }

    @Override
    public void destory() {
        // Only drops the static reference. The next getInstance builds a new manager, which
        // rebuilds AccountInfo from storage on demand.
        mInstance = null;
    }

}
