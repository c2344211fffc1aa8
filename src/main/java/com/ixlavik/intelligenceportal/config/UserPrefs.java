/*
 * Keeps the registered user's profile values in the app's private "data" SharedPreferences file,
 * behind one process-wide instance built by getInstance. Each getter reads its "Register_" key
 * with "" as the default, caches the result in the matching public field and returns it. Each
 * setter writes the key and commits, but leaves the field unchanged until the next getter call.
 * The static flags, codes and alarm handles live only in memory and are never persisted.
 */
package com.ixlavik.intelligenceportal.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 注册用户信息类
 */
public final class UserPrefs
{
    
    /**
     * 闹钟管理
     */
    public static AlarmManager alarmManager;
    
    /**
     * 上下文
     */
    private final Context context;
    
    /**
     * 静态的唯一实例
     */
    static UserPrefs instance;
    
    /**
     * 启动Intent
     */
    public static PendingIntent alarmIntent;
    
    /**
     * 个人信息用户注册判断
     */
    public String regType = "0";
    
    /**
     * 用户名字
     */
    public String userName = "";
    
    /**
     * 绑定的账号
     */
    public String bindingAccount = "";
    
    /**
     * 绑定的密码
     */
    public String bindingPassword = "";
    
    /**
     * 身份证号码
     */
    public String idNumber = "";
    
    /**
     * 市民卡号码
     */
    public String citizenCard = "";
    
    /**
     * 密码
     */
    public String password = "";
    
    /**
     * NFC上的email
     */
    public String nfcMail = "";
    
    /**
     * NFC卡号
     */
    public String nfcCard = "";
    
    /**
     * These code strings are public and mutable; codeNormal, codeAlt and codeOne all start as "1"
     * and codeZero and codeOff as "0", so comparing by value cannot tell them apart.
     */
    public static String codeNormal = "1";
    
    public static String codeAlt = "1";
    
    public static String codeZero = "0";
    
    public static String codeOff = "0";
    
    public static String codeOne = "1";
    
    public static String codeTwo = "2";
    
    public static String codeThree = "3";
    
    public static String codeFour = "4";
    
    
    /**
     * Every static flag starts false and lasts only as long as the process; nothing here saves
     * them to preferences.
     */
    public static boolean debugEnabled = false;
    
    public static boolean testEnabled = false;
    
    public static boolean trialEnabled = false;
    
    public static boolean demoEnabled = false;
    
    public static boolean cacheEnabled = false;
    
    public static boolean leavingForOtherApp = false;
    
    public static boolean pushEnabled = false;
    
    public static boolean alarmSet = false;
    
    /**
     * Defaults to false, and no method of this class changes it.
     */
    public boolean loggedIn;
    
    private UserPrefs(Context context)
    {
        super();
        this.context = context;
    }
    
    /**
     * 获取唯一实例
     * 
     * @param ctx
     * @return UserPrefs
     */
    public static UserPrefs getInstance(Context ctx)
    {
        // Creates the single instance lazily; later calls return it whatever context they pass, so
        // the first caller's context serves all preference access.
        if (instance == null)
        {
            instance = new UserPrefs(ctx);
        }
        return instance;
    }
    
    /**
     * 获取用户注册的类型
     * 
     * @return String
     */
    public final String getRegType()
    {
        // Before any setRegType, the key is absent and this returns "", replacing the field's
        // initial "0".
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        regType = settings.getString("Register_regType", "");
        return regType;
    }
    
    /**
     * 用户注册的类型
     * 
     * @param regType
     */
    public final void setRegType(String regType)
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Register_regType", regType);
        // commit writes synchronously and its boolean result is ignored; the public regType field
        // keeps its old value until getRegType is called.
        editor.commit();
    }
    
    /**
     * 获取用户名
     * 
     * @return String
     */
    public final String getUserName()
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The key "Register_UserName" must match setUserName's exactly, or writes and reads hit
        // different entries.
        userName = settings.getString("Register_UserName", "");
        return userName;
    }
    
    /**
     * 用户名
     * 
     * @param userName
     */
    public final void setUserName(String userName)
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Passing null removes the key, so getUserName then returns its default "".
        editor.putString("Register_UserName", userName);
        editor.commit();
    }
    
    /**
     * 获取绑定的市民账号
     * 
     * @return String
     */
    public final String getBindingAccount()
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Each getter reads from the preferences on every call, so a value written by
        // setBindingAccount is seen on the next call.
        bindingAccount = settings.getString("Register_BindingAccount", "");
        return bindingAccount;
    }
    
    /**
     * 绑定的市民账号
     * 
     * @param bindingAccount
     */
    public final void setBindingAccount(String bindingAccount)
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Register_BindingAccount", bindingAccount);
        editor.commit();
    }
    
    /**
     * 获取绑定的市民密码
     * 
     * @return String
     */
    public final String getBindingPassword()
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        bindingPassword = settings.getString("Register_BindingPassword", "");
        return bindingPassword;
    }
    
    /**
     * 绑定的市民密码
     * 
     * @param bindingPassword
     */
    public final void setBindingPassword(String bindingPassword)
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Any string is stored as given, including "", which getBindingPassword cannot then tell
        // apart from an unset key.
        editor.putString("Register_BindingPassword", bindingPassword);
        editor.commit();
    }
    
    /**
     * 获取身份证号码
     * 
     * @return String
     */
    public final String getIdNumber()
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        idNumber = settings.getString("Register_IdNumber", "");
        return idNumber;
    }
    
    /**
     * 绑定的身份证号码
     * 
     * @param idNumber
     */
    public final void setIdNumber(String idNumber)
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Register_IdNumber", idNumber);
        editor.commit();
    }
    
    /**
     * 获取市民卡号码
     * 
     * @return String
     */
    public final String getCitizenCard()
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        citizenCard = settings.getString("Register_CitizenCard", "");
        return citizenCard;
    }
    
    /**
     * 绑定的市民卡号码
     * 
     * @param citizenCard
     */
    public final void setCitizenCard(String citizenCard)
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Register_CitizenCard", citizenCard);
        editor.commit();
    }
    
    /**
     * 获取密码
     * 
     * @return String
     */
    public final String getPassword()
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Reads "Register_Password", a key separate from "Register_BindingPassword", so the two
        // passwords are stored and returned independently.
        password = settings.getString("Register_Password", "");
        return password;
    }
    
    /**
     * 密码
     * 
     * @param password
     */
    public final void setPassword(String password)
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Register_Password", password);
        editor.commit();
    }
    
    /**
     * 获取nfcMail
     * 
     * @return String
     */
    public final String getNfcMail()
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The key is spelled "Register_Nfcmail" with a lowercase m, and setNfcMail uses the same
        // spelling.
        nfcMail = settings.getString("Register_Nfcmail", "");
        return nfcMail;
    }
    
    /**
     * 设置nfcMail
     * 
     * @param nfcMail
     */
    public final void setNfcMail(String nfcMail)
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Register_Nfcmail", nfcMail);
        editor.commit();
    }
    
    /**
     * 获取nfcCard
     * 
     * @return String
     */
    public final String getNfcCard()
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Like every getter, this assigns the public field as a side effect, so reading nfcCard
        // directly gives the value from the last get, not the last set.
        nfcCard = settings.getString("Register_NfcCard", "");
        return nfcCard;
    }
    
    /**
     * 设置nfcCard
     * 
     * @param nfcCard
     */
    public final void setNfcCard(String nfcCard)
    {
        SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Register_NfcCard", nfcCard);
        editor.commit();
    }
    
}
