/*
 * Assembles an XML request whose header TYPE is GETREISTERAPP. It is built from LOGIN_NAME and
 * USER_PWD plus TerminalConfig.terminalSn, and needs no Context.
 */
package com.nj.childhospital.bean;

import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetReisterappParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * LOGIN_NAME and USER_PWD are placed in the body exactly as passed, without normalization.
     */
    public static GetReisterappParam build(String LOGIN_NAME, String USER_PWD) {
        GetReisterappParam reisterappParam = new GetReisterappParam();
        reisterappParam.body = new Body(
                TerminalConfig.terminalSn,
                LOGIN_NAME,
                USER_PWD);

        return reisterappParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETREISTERAPP";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String LOGIN_NAME;
        public String lTERMINAL_SN;
        public String USER_PWD;

        /**
         * This parameter list puts the terminal value first, while the field list starts with
         * LOGIN_NAME. Callers must follow the constructor order, as build does.
         */
        public Body(String lTERMINAL_SN, String LOGIN_NAME, String USER_PWD) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.LOGIN_NAME = LOGIN_NAME;
            this.USER_PWD = USER_PWD;
        }
    }
}
