/*
 * Builds the GETOUTFEENOPAYMX request that picks one item by HOS_ID, HOS_SN, OPT_SN and PRE_NO,
 * each passed through PhoneValidator.encode. The terminal string comes from TerminalConfig. Both
 * REGPAT_ID and PAT_ID come from AppDataProvider for the context, so the patient is the one stored
 * there rather than one passed in by the caller.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetOutFeeNoPayMxParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetOutFeeNoPayMxParam build(Context ctx, String HOS_ID, String HOS_SN, String OPT_SN, String PRE_NO) {
        GetOutFeeNoPayMxParam param = new GetOutFeeNoPayMxParam();
        // The three stored values go in unencoded, while the four caller values are encoded; keep
        // that split when adding a field.
        param.body = new Body(TerminalConfig.terminalStr, AppDataProvider.getRegpatId(ctx), AppDataProvider.getPatId(ctx),
                PhoneValidator.encode(HOS_ID), PhoneValidator.encode(HOS_SN), PhoneValidator.encode(OPT_SN), PhoneValidator.encode(PRE_NO));
        return param;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETOUTFEENOPAYMX";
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
        public String HOS_SN;
        @Element
        public String OPT_SN;
        @Element
        public String PRE_NO;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String HOS_ID,
                    String HOS_SN, String OPT_SN, String PRE_NO) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.HOS_SN = HOS_SN;
            this.OPT_SN = OPT_SN;
            this.PRE_NO = PRE_NO;
        }
    }

}
