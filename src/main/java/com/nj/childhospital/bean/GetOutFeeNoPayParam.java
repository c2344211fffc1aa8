/*
 * Builds the GETOUTFEENOPAY request from a PAT_ID and HOS_ID, both passed through
 * PhoneValidator.encode, plus the REGPAT_ID from AppDataProvider; no terminal string is sent.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetOutFeeNoPayParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetOutFeeNoPayParam build(Context ctx, String PAT_ID, String HOS_ID) {
        GetOutFeeNoPayParam param = new GetOutFeeNoPayParam();
        // Unlike GetOutFeeNoPayMxParam, PAT_ID here comes from the caller, not from
        // AppDataProvider.
        param.body = new Body(AppDataProvider.getRegpatId(ctx),
                PhoneValidator.encode(PAT_ID), PhoneValidator.encode(HOS_ID));
        return param;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETOUTFEENOPAY";
    }

    public static class Body {
        @Element
        public String REGPAT_ID;
        @Element
        public String PAT_ID;
        @Element
        public String HOS_ID;

        public Body(String REGPAT_ID, String PAT_ID, String HOS_ID) {
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
        }
    }

}
