/*
 * Builds the GETPATHOSINFO request from four caller values, PAT_ID, HOS_ID, HOS_NO and HOS_PAT_ID,
 * each passed through PhoneValidator.encode. It also adds the terminal string from TerminalConfig
 * and the REGPAT_ID from AppDataProvider for the context.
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
public class GetPatHosInfoParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetPatHosInfoParam build(Context ctx, String PAT_ID, String HOS_ID, String HOS_NO, String HOS_PAT_ID) {
        GetPatHosInfoParam param = new GetPatHosInfoParam();
        // All six constructor arguments are Strings, in the order terminal, REGPAT_ID, PAT_ID,
        // HOS_ID, HOS_NO, HOS_PAT_ID. A swap compiles but sends values under the wrong elements.
        param.body = new Body(TerminalConfig.terminalStr, AppDataProvider.getRegpatId(ctx), PhoneValidator.encode(PAT_ID),
                PhoneValidator.encode(HOS_ID), PhoneValidator.encode(HOS_NO), PhoneValidator.encode(HOS_PAT_ID));
        return param;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETPATHOSINFO";
    }

    /**
     * required=false allows any of these six to be null, and Simple XML then leaves that element
     * out.
     */
    @Default(required = false)
    public static class Body {

        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String PAT_ID;
        public String HOS_ID;
        public String HOS_NO;
        public String HOS_PAT_ID;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String HOS_ID, String HOS_NO, String HOS_PAT_ID) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.HOS_NO = HOS_NO;
            this.HOS_PAT_ID = HOS_PAT_ID;
        }
    }

}
