package com.ixlavik.intelligenceportal.listener;

/**
 * 网络请求的监听者(BaseActivity), 随请求交给HttpClient2
 */
public interface RequestListener {
}
