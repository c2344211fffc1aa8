/*
 * Builds the GETPATUOTCC request from PAT_ID, HOS_ID and HOS_SN, each passed through
 * PhoneValidator.encode, plus the REGPAT_ID from AppDataProvider; no terminal string is sent.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetPatUoTccParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetPatUoTccParam build(Context ctx, String PAT_ID, String HOS_ID, String HOS_SN) {
        GetPatUoTccParam GetPatUoTccParam = new GetPatUoTccParam();
        // Only the three caller values are encoded; REGPAT_ID goes in as AppDataProvider returns
        // it.
        GetPatUoTccParam.body = new Body(AppDataProvider.getRegpatId(ctx), PhoneValidator.encode(PAT_ID), PhoneValidator.encode(HOS_ID), PhoneValidator.encode(HOS_SN));
        return GetPatUoTccParam;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETPATUOTCC";
    }

    @Default(required = false)
    public static class Body {
        public String REGPAT_ID;
        public String PAT_ID;
        public String HOS_ID;
        public String HOS_SN;

        public Body(String REGPAT_ID, String PAT_ID, String HOS_ID, String HOS_SN) {
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.HOS_SN = HOS_SN;
        }
    }

}
