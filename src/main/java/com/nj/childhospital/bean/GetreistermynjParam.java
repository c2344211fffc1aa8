/*
 * Assembles an XML request whose header TYPE is GETREISTERMYNJ. It is built from USER_ID,
 * MOBILE_NO, SEX, PAT_NAME and SFZ_NO, adds only TerminalConfig.terminalSn, and needs no Context.
 */
package com.nj.childhospital.bean;

import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetreistermynjParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * Every caller value is copied unchanged. MOBILE_NO, for example, does not pass through
     * PhoneValidator.normalize here.
     */
    public static GetreistermynjParam build(String USER_ID, String MOBILE_NO, String SEX, String PAT_NAME, String SFZ_NO) {
        GetreistermynjParam reistermynjParam = new GetreistermynjParam();
        reistermynjParam.body = new Body(
                TerminalConfig.terminalSn,
                USER_ID,
                MOBILE_NO,
                SEX,
                PAT_NAME,
                SFZ_NO);

        return reistermynjParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETREISTERMYNJ";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String USER_ID;
        /* 手机号码 */
        public String MOBILE_NO;
        public String SEX;
        public String PAT_NAME;
        /* 身份证ID */
        public String SFZ_NO;

        /**
         * After the terminal value come five Strings in the order USER_ID, MOBILE_NO, SEX,
         * PAT_NAME, SFZ_NO. The compiler cannot catch a swap, so callers must keep this order.
         */
        public Body(String lTERMINAL_SN, String USER_ID, String MOBILE_NO, String SEX, String PAT_NAME, String SFZ_NO) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.USER_ID = USER_ID;
            this.MOBILE_NO = MOBILE_NO;
            this.SEX = SEX;
            this.PAT_NAME = PAT_NAME;
            this.SFZ_NO = SFZ_NO;
        }
    }
}
