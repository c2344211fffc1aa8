/*
 * Assembles an XML request whose header TYPE is GETOUTQUEUEMY and that carries no caller data.
 * build gathers TerminalConfig.terminalSn, REGPAT_ID and HOS_ID by itself.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetoutQueuemyParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * Both AppDataProvider lookups use the same Context, REGPAT_ID first and then HOS_ID, matching
     * the Body constructor's parameter order.
     */
    public static GetoutQueuemyParam build(Context context) {
        GetoutQueuemyParam outQueuemyParam = new GetoutQueuemyParam();
        outQueuemyParam.body = new Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context),
                AppDataProvider.getHosId(context));

        return outQueuemyParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETOUTQUEUEMY";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String HOS_ID;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String HOS_ID) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.HOS_ID = HOS_ID;
        }
    }
}
