/*
 * Builds the PATREISTERAPP request, a ROOT with a fixed HEADER and a BODY, for Simple XML. build
 * needs no Context and no stored registration id. It combines the terminal serial from
 * TerminalConfig with the caller's MOBILE_NO, PAT_NAME, SFZ_NO, LOGIN_NAME, password and captcha
 * pair, passing each as given.
 */
package com.nj.childhospital.bean;

import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class PatReisterAppParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "PATREISTERAPP";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String MOBILE_NO;
        public String PAT_NAME;
        public String SFZ_NO;
        /**
         * Neither the constructor nor build ever sets SEX, BIRTHDAY, EMAIL, ADDRESS or QQ_NO. They
         * go out as empty strings unless a caller assigns the public field afterwards.
         */
        public String SEX = "";
        public String BIRTHDAY = "";
        public String LOGIN_NAME;
        public String USER_PWD;
        public String EMAIL = "";
        public String ADDRESS = "";
        public String QQ_NO = "";
        public String CAPTCHA_ID;
        public String CAPTCHA;

        /**
         * The parameter order matches build one for one, after the terminal serial.
         */
        public Body(String lTERMINAL_SN, String mOBILE_NO, String pAT_NAME,
                    String sFZ_NO, String lOGIN_NAME, String uSER_PWD, String captcha_id,
                    String captcha) {
            super();
            this.lTERMINAL_SN = lTERMINAL_SN;
            MOBILE_NO = mOBILE_NO;
            PAT_NAME = pAT_NAME;
            SFZ_NO = sFZ_NO;
            LOGIN_NAME = lOGIN_NAME;
            USER_PWD = uSER_PWD;
            CAPTCHA_ID = captcha_id;
            CAPTCHA = captcha;
        }
    }

    public static PatReisterAppParam build(String mOBILE_NO, String pAT_NAME, String sFZ_NO,
                                           String lOGIN_NAME, String uSER_PWD, String captcha_id, String captcha) {
        PatReisterAppParam cp = new PatReisterAppParam();
        cp.body = new Body(TerminalConfig.TERMINAL_SN,
                mOBILE_NO, pAT_NAME, sFZ_NO, lOGIN_NAME, uSER_PWD, captcha_id, captcha);
        return cp;
    }

}
