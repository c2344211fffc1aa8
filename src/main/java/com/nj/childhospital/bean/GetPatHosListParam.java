/*
 * Builds the GETPATHOSLIST request, which needs only the context. REGPAT_ID comes from
 * AppDataProvider and the terminal string from TerminalConfig, and neither passes through
 * PhoneValidator.encode.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetPatHosListParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetPatHosListParam build(Context ctx) {
        GetPatHosListParam GetPatHosListParam = new GetPatHosListParam();
        GetPatHosListParam.body = new Body(AppDataProvider.getRegpatId(ctx),TerminalConfig.terminalStr);
        return GetPatHosListParam;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETPATHOSLIST";
    }

    public static class Body {
        @Element
        public String REGPAT_ID;
        @Element
        public String lTERMINAL_SN;

        public Body(String REGPAT_ID,String lTERMINAL_SN) {
            this.REGPAT_ID = REGPAT_ID;
            this.lTERMINAL_SN = lTERMINAL_SN;
        }
    }

}
