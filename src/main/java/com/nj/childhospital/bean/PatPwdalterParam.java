/*
 * Builds the PATPDWDALTER request, a ROOT with a fixed HEADER and a BODY, for Simple XML. build
 * adds the terminal serial from TerminalConfig and the registration id that AppDataProvider holds
 * for the Context. It then sends the caller's mobile number with the old and new passwords.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class PatPwdalterParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "PATPDWDALTER";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String MOBILE_NO;
        public String USER_OLDPWD;
        public String USER_PWD;

        public Body(String lTERMINAL_SN, String rEGPAT_ID, String mOBILE_NO,
                    String uSER_OLDPWD, String uSER_PWD) {
            super();
            this.lTERMINAL_SN = lTERMINAL_SN;
            REGPAT_ID = rEGPAT_ID;
            MOBILE_NO = mOBILE_NO;
            USER_OLDPWD = uSER_OLDPWD;
            USER_PWD = uSER_PWD;
        }
    }

    /**
     * 密码修改
     */
    public static PatPwdalterParam build(Context context, String MOBILE_NO, String oldPwd, String newPwd) {
        // Unlike the fee builders, none of the caller's values here go through
        // PhoneValidator.normalize; they enter the body as given.
        PatPwdalterParam pp = new PatPwdalterParam();
        pp.body = new Body(TerminalConfig.TERMINAL_SN,
                AppDataProvider.getRegPatId(context), MOBILE_NO, oldPwd, newPwd);
        return pp;
    }

}
