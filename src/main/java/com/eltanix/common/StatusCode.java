package com.eltanix.common;

/**
 * 识别结果的状态码，服务端在 state 中返回，RecognitionResult 把它转成整数
 */
public final class StatusCode {
    public static final String SUCCESS = "0";//识别成功
    public static final String NO_RESULT = "1";//没有识别结果
    public static final String NETWORK_ERROR = "2";//网络失败
}
