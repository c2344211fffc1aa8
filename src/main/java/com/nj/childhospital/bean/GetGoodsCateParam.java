/*
 * Builds the GETGOODSCATE request for one page. It takes the terminal string from TerminalConfig
 * and the hospital id from AppDataProvider for the given context, and no value passes through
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
public class GetGoodsCateParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetGoodsCateParam build(Context ctx, int PAGEINDEX) {
        GetGoodsCateParam GetGoodsCateParam = new GetGoodsCateParam();
        GetGoodsCateParam.body = new Body(TerminalConfig.terminalStr, AppDataProvider.getHosId(ctx), PAGEINDEX);
        return GetGoodsCateParam;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETGOODSCATE";
    }

    @Default(required = false)
    public static class Body {

        public String lTERMINAL_SN;
        public int PAGEINDEX;
        public String HOS_ID;
        /**
         * build does not set this, so each built request carries 20 alongside the caller's
         * PAGEINDEX; changing the size means changing this default.
         */
        public int PAGESIZE = 20;

        public Body(String lTERMINAL_SN, String HOS_ID,int PAGEINDEX) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.PAGEINDEX = PAGEINDEX;
            this.HOS_ID = HOS_ID;
        }
    }

}
