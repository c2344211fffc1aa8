/*
 * Builds the GETLISRESULTMX request that names one report by PAT_ID, HOS_ID, HOS_SN and REPORT_SN,
 * each passed through PhoneValidator.encode, plus the REGPAT_ID from AppDataProvider. No terminal
 * string is added.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetLisResultMXParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetLisResultMXParam build(Context ctx, String PAT_ID, String HOS_ID, String HOS_SN, String REPORT_SN) {
        GetLisResultMXParam param = new GetLisResultMXParam();
        param.body = new Body(AppDataProvider.getRegpatId(ctx), PhoneValidator.encode(PAT_ID),
                PhoneValidator.encode(HOS_ID), PhoneValidator.encode(HOS_SN), PhoneValidator.encode(REPORT_SN));
        return param;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETLISRESULTMX";
    }

    public static class Body {

        @Element
        public String REGPAT_ID;
        @Element
        public String PAT_ID;
        @Element
        public String HOS_ID;
        @Element
        public String HOS_SN;
        @Element
        public String REPORT_SN;

        public Body(String REGPAT_ID, String PAT_ID, String HOS_ID, String HOS_SN, String REPORT_SN) {
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.HOS_SN = HOS_SN;
            this.REPORT_SN = REPORT_SN;
        }
    }

}
