/*
 * Assembles a paged XML request whose header TYPE is GETREGISTERLIST. build combines
 * TerminalConfig.terminalSn and the Context's REGPAT_ID with the caller's YY_TYPE, PAT_ID, HOS_ID
 * and PAGEINDEX, and Simple writes it as ROOT/HEADER/BODY.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetRegisterListParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * PAT_ID and HOS_ID go through PhoneValidator.normalize. YY_TYPE and PAGEINDEX are ints and
     * are copied as given.
     */
    public static GetRegisterListParam build(Context context, int YY_TYPE, String PAT_ID, String HOS_ID, int PAGEINDEX) {
        GetRegisterListParam registerListParam = new GetRegisterListParam();
        registerListParam.body = new GetRegisterListParam.Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context),
                YY_TYPE,
                PhoneValidator.normalize(PAT_ID),
                PhoneValidator.normalize(HOS_ID),
                PAGEINDEX);

        return registerListParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETREGISTERLIST";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public int YY_TYPE;
        /* 患者ID */
        public String PAT_ID;
        public String HOS_ID;
        /**
         * The constructor never sets this field, so every body built here keeps its empty default.
         */
        private String APPT_TYPE = "";
        /**
         * This is fixed at 10 and the constructor cannot change it, so only PAGEINDEX differs from
         * one page request to the next.
         */
        public int PAGESIZE = 10;
        public int PAGEINDEX;

        public Body(String lTERMINAL_SN, String REGPAT_ID, int YY_TYPE, String PAT_ID, String HOS_ID, int PAGEINDEX) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.YY_TYPE = YY_TYPE;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.PAGEINDEX = PAGEINDEX;
        }
    }
}
