package com.nj.childhospital.util;

/**
 * The terminal serial sent with each request (one value under the three names the beans read), the
 * page size and the hospital server's address (setting "childhospital.server").
 */
public class TerminalConfig {
    public static final String TERMINAL_SN = "ANDROID_PORTAL";
    public static final String terminalSn = TERMINAL_SN;
    public static final String terminalStr = TERMINAL_SN;
    public static final int PAGE_SIZE = 10;
    public static final String SERVER_URL = System.getProperty("childhospital.server",
            "http://127.0.0.1/childhospital/service");
}
