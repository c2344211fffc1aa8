/*
 * Assembles an XML request whose header TYPE is GETCONINFO. The body carries DEAL_TYPE, PAT_ID,
 * BIZ_TYPE, BIZ_SN and JE from the caller. build adds TerminalConfig.terminalSn plus the REGPAT_ID
 * and HOS_ID that AppDataProvider supplies for the Context.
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
public class GetUpTnParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * BIZ_TYPE, BIZ_SN and JE go through PhoneValidator.normalize. DEAL_TYPE and PAT_ID are copied
     * unchanged.
     */
    public static GetUpTnParam build(Context context, String DEAL_TYPE, String PAT_ID,
                                     String BIZ_TYPE, String BIZ_SN, String JE) {
        GetUpTnParam upTnParam = new GetUpTnParam();
        // The constructor takes REGPAT_ID before HOS_ID, so the two AppDataProvider calls must
        // stay in this order. Both are Strings, so a swap would still compile and would put each
        // id into the other's field.
        upTnParam.body = new GetUpTnParam.Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context),
                AppDataProvider.getHosId(context),
                DEAL_TYPE,
                PAT_ID,
                PhoneValidator.normalize(BIZ_TYPE),
                PhoneValidator.normalize(BIZ_SN),
                PhoneValidator.normalize(JE));

        return upTnParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETCONINFO";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        /* 医院ID */
        public String HOS_ID;
        public String REGPAT_ID;
        /* 患者ID */
        public String PAT_ID;
        public String DEAL_TYPE;
        public String BIZ_TYPE;
        public String BIZ_SN;
        /* 缴费金额 */
        public String JE;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String HOS_ID, String DEAL_TYPE,
                    String PAT_ID, String BIZ_TYPE, String BIZ_SN, String JE) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.HOS_ID = HOS_ID;
            this.DEAL_TYPE = DEAL_TYPE;
            this.PAT_ID = PAT_ID;
            this.BIZ_TYPE = BIZ_TYPE;
            this.BIZ_SN = BIZ_SN;
            this.JE = JE;
        }
    }
}
