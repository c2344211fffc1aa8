/*
 * Assembles a paged XML request whose header TYPE is GETRISREPORT. build adds
 * TerminalConfig.terminalSn and the Context's REGPAT_ID to the caller's PAT_ID, HOS_ID and
 * PAGEINDEX. Simple writes the whole object as ROOT/HEADER/BODY.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetRisReportParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * PAT_ID and HOS_ID are not passed through PhoneValidator.normalize, unlike in
     * GetRegisterListParam. Whatever the caller supplies is sent unchanged.
     */
    public static GetRisReportParam build(Context context, String PAT_ID, String HOS_ID, int PAGEINDEX) {
        GetRisReportParam risReportParam = new GetRisReportParam();
        risReportParam.body = new GetRisReportParam.Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context),
                PAT_ID,
                HOS_ID,
                PAGEINDEX
        );

        return risReportParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETRISREPORT";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String PAT_ID;
        public String HOS_ID;
        /**
         * This is fixed at 10 results per page, and no constructor argument changes it. Only
         * PAGEINDEX varies between requests.
         */
        public int PAGESIZE = 10;
        public int PAGEINDEX;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String HOS_ID, int PAGEINDEX) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.PAGEINDEX = PAGEINDEX;
        }
    }
}
