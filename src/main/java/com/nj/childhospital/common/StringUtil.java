package com.nj.childhospital.common;

import com.nj.childhospital.util.PhoneValidator;

public class StringUtil {
    public static String emptyIfNull(String value) {
        return PhoneValidator.normalize(value);
    }
}
