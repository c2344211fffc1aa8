/*
 * Assembles an XML request whose header TYPE is GETPATINFBYHOSNO. build fills the body from
 * TerminalConfig.terminalSn, the REGPAT_ID that AppDataProvider holds for the Context, and three
 * caller values. Simple then writes the object as ROOT with HEADER and BODY elements.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetPatinfByhosnoParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * pat_id, hos_id and hos_no each pass through PhoneValidator.normalize before they reach the
     * body. The terminal value is read from the static TerminalConfig field at the moment build
     * runs.
     */
    public static GetPatinfByhosnoParam build(Context context, String pat_id, String hos_id, String hos_no) {
        GetPatinfByhosnoParam patinfByhosnoParam = new GetPatinfByhosnoParam();
        patinfByhosnoParam.body = new GetPatinfByhosnoParam.Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context),
                PhoneValidator.normalize(pat_id),
                PhoneValidator.normalize(hos_id),
                PhoneValidator.normalize(hos_no)
        );

        return patinfByhosnoParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETPATINFBYHOSNO";
        @Element
        public String CZLX = "0";
    }

    public static class Body {
        @Element
        public String lTERMINAL_SN;
        @Element
        public String REGPAT_ID;
        @Element
        public String PAT_ID;
        @Element
        public String HOS_ID;
        @Element
        public String HOS_NO;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String HOS_ID, String HOS_NO) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.HOS_NO = HOS_NO;
        }
    }
}
