/*
 * Assembles an XML request whose header TYPE is GETREGPATINFO. Its body holds only
 * TerminalConfig.terminalSn and the REGPAT_ID stored for the given Context.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetregpatinfoParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * Both values are captured when build runs. A request built before the stored REGPAT_ID
     * changes keeps the earlier value.
     */
    public static GetregpatinfoParam build(Context context) {
        GetregpatinfoParam regpatinfoParam = new GetregpatinfoParam();
        regpatinfoParam.body = new GetregpatinfoParam.Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context));

        return regpatinfoParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETREGPATINFO";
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
