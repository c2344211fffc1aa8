/*
 * Assembles an XML request whose header TYPE is GETREGYLCARD. Its body holds only
 * TerminalConfig.terminalSn and the REGPAT_ID stored for the Context.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetRegylCardParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * build needs only a Context, which AppDataProvider uses to supply REGPAT_ID. Nothing here
     * goes through PhoneValidator.
     */
    public static GetRegylCardParam build(Context context) {
        GetRegylCardParam regylCardParam = new GetRegylCardParam();
        regylCardParam.body = new Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context));

        return regylCardParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETREGYLCARD";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;

        public Body(String lTERMINAL_SN, String REGPAT_ID) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
        }
    }
}
