/*
 * Builds the GETMIPINFO request for one page, filling in the terminal string from TerminalConfig
 * and the hospital id AppDataProvider gives for the context; nothing passes through
 * PhoneValidator.encode.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetMipInfoParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetMipInfoParam build(Context ctx, int pageIndex) {
        GetMipInfoParam GetMipInfoParam = new GetMipInfoParam();
        GetMipInfoParam.body = new Body(TerminalConfig.terminalStr, AppDataProvider.getHosId(ctx), pageIndex);
        return GetMipInfoParam;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETMIPINFO";
    }

    @Default(required = false)
    public static class Body {

        public String lTERMINAL_SN;
        public String HOS_ID;
        public int PAGEINDEX;
        /**
         * The page size is fixed at 20. build sets only PAGEINDEX, with no range check, so 0 or
         * negative values go out unchanged.
         */
        public int PAGESIZE = 20;

        public Body(String lTERMINAL_SN, String HOS_ID, int PAGEINDEX) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.HOS_ID = HOS_ID;
            this.PAGEINDEX = PAGEINDEX;
        }
    }

}
