/*
 * Builds the GETLISREPORT request one page at a time. build encodes patId and hosId through
 * PhoneValidator.encode, takes REGPAT_ID from AppDataProvider and the terminal string from
 * TerminalConfig, and leaves PAGESIZE at 10.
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
public class GetLisReportParam {

    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static GetLisReportParam build(Context ctx, String patId, String hosId, int pageIndex) {
        GetLisReportParam param = new GetLisReportParam();
        // The constructor expects terminal, REGPAT_ID, PAT_ID, HOS_ID and page, in that order.
        // Swapping two of the String arguments still compiles but sends the values under the wrong
        // elements.
        param.body = new Body(TerminalConfig.terminalStr, AppDataProvider.getRegpatId(ctx), PhoneValidator.encode(patId), PhoneValidator.encode(hosId), pageIndex);
        return param;
    }

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "GETLISREPORT";
    }

    @Default(required = false)
    public static class Body {

        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String PAT_ID;
        public String HOS_ID;
        public int PAGEINDEX;
        public int PAGESIZE = 10;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID, String HOS_ID, int PAGEINDEX) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.PAGEINDEX = PAGEINDEX;
        }
    }

}
