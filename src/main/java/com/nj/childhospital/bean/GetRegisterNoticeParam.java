/*
 * Assembles an XML request whose header TYPE is GETREGISTERNOTICE. Its body carries only
 * TerminalConfig.terminalSn and the HOS_ID that AppDataProvider returns for the Context.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetRegisterNoticeParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * build takes no caller data. Both body values come from shared sources that are read at the
     * moment build runs.
     */
    public static GetRegisterNoticeParam build(Context context) {
        GetRegisterNoticeParam registerNoticeParam = new GetRegisterNoticeParam();
        registerNoticeParam.body = new Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getHosId(context));

        return registerNoticeParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETREGISTERNOTICE";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String HOS_ID;

        public Body(String lTERMINAL_SN, String HOS_ID) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.HOS_ID = HOS_ID;
        }
    }
}
