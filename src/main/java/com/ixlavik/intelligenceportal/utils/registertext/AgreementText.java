/*
 * Returns the agreement prompt for the current city flag. isGaoChun is tested before isPuKou, so
 * it wins if both hold, and any other case gets the default text.
 */
package com.ixlavik.intelligenceportal.utils.registertext;

import com.ixlavik.intelligenceportal.IpApplication;

/**
 * 功能及用途：根据城市区分用户协议文字显示
 */
public final class AgreementText {

    /**
     * 根据城市区分用户协议文字
     */
    public static String getAgreementText() {
        String agreementStr = "";
        if (IpApplication.getInstance().isGaoChun()) {
            agreementStr = "请阅读并同意《我的高淳软件使用协议》";
        } else if (IpApplication.getInstance().isPuKou()) {
            agreementStr = "请阅读并同意《我的浦口软件使用协议》";
        } else {
            agreementStr = "请阅读并同意《我的南京软件使用协议》";
        }
        return agreementStr;
    }

}
