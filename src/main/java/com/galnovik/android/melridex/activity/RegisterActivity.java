package com.galnovik.android.melridex.activity;

/**
 * 
 * 注册界面
 * 
 */
public class RegisterActivity  {
}
