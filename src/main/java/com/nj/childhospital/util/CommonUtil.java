package com.nj.childhospital.util;

/**
 * The string helpers under the name some request beans import statically.
 */
public class CommonUtil extends PhoneValidator {
}
