package com.nj.childhospital.common;

import com.nj.childhospital.util.TerminalConfig;

public class Constants {
    public static final String TERMINAL_SN = TerminalConfig.TERMINAL_SN;
}
