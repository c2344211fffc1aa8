/*
 * Builds the GETHOSPITAL request from a use type and a hospital id, adding the REGPAT_ID that
 * AppDataProvider gives for the context; hosId is sent without PhoneValidator.encode.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetHospitalParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetHospitalParam build(Context ctx, String useType, String hosId) {
        GetHospitalParam GetHospitalParam = new GetHospitalParam();
        GetHospitalParam.body = new Body(AppDataProvider.getRegpatId(ctx), useType, hosId);
        return GetHospitalParam;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETHOSPITAL";
    }

    /**
     * required=false lets REGPAT_ID, USE_TYPE or HOS_ID be null, in which case Simple XML leaves
     * that element out.
     */
    @Default(required = false)
    public static class Body {

        public String REGPAT_ID;
        public String USE_TYPE;
        public String HOS_ID;
        /**
         * Fixed at page 1 with 50 entries; build offers no way to ask for a later page.
         */
        public int PAGEINDEX = 1;
        public int PAGESIZE = 50;

        public Body(String REGPAT_ID, String USE_TYPE, String HOS_ID) {
            this.REGPAT_ID = REGPAT_ID;
            this.USE_TYPE = USE_TYPE;
            this.HOS_ID = HOS_ID;
        }
    }

}
