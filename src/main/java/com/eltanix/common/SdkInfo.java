package com.eltanix.common;

/**
 * SDK 版本信息，随请求头发给服务端
 */
public final class SdkInfo {
    public static String version = "1.0";
}
