/*
 * Builds the PATPWDFOEGET request, a ROOT with a fixed HEADER and a BODY, for Simple XML. build
 * takes no Context. The body carries only the terminal serial from TerminalConfig and the caller's
 * MOBILE_NO, SFZ_NO, captcha pair and password, each passed as given.
 */
package com.nj.childhospital.bean;

import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class PatPwdForgetParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "PATPWDFOEGET";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String MOBILE_NO;
        public String SFZ_NO;
        public String USER_PWD;
        public String CAPTCHA_ID = "";
        public String CAPTCHA = "";


        /**
         * The constructor always overwrites the empty-string initializers of CAPTCHA_ID and
         * CAPTCHA, so a null passed in stays null.
         */
        public Body(String lTERMINAL_SN, String mOBILE_NO, String sFZ_NO,
                    String captcha_id, String captcha, String pwd) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            MOBILE_NO = mOBILE_NO;
            SFZ_NO = sFZ_NO;
            CAPTCHA_ID = captcha_id;
            CAPTCHA = captcha;
            USER_PWD = pwd;
        }
    }

    /**
     * build takes the password before the captcha pair, while the constructor takes it last; this
     * call does the reordering.
     */
    public static PatPwdForgetParam build(String mOBILE_NO, String sFZ_NO,
                                          String pwd, String captcha_id, String captcha) {
        PatPwdForgetParam pp = new PatPwdForgetParam();
        pp.body = new Body(TerminalConfig.TERMINAL_SN,
                mOBILE_NO, sFZ_NO, captcha_id, captcha, pwd);
        return pp;
    }

}
