/*
 * Builds one page of the OUTFEEPAYQUERY request as ROOT/HEADER/BODY XML for Simple XML. build
 * takes the patient id and hospital id from the caller, the registration id from AppDataProvider
 * and the terminal serial from TerminalConfig. It copies the page index unchanged.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class OutFeePayQueryParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "OUTFEEPAYQUERY";
    }

    public static class Body {
        @Element
        public int PAGEINDEX;
        /**
         * build has no page-size argument, so PAGESIZE always starts from TerminalConfig.PAGE_SIZE
         * and the caller steps through results only with pageIndex.
         */
        @Element
        public int PAGESIZE = TerminalConfig.PAGE_SIZE;
        @Element
        public String lTERMINAL_SN;
        @Element
        public String REGPAT_ID;
        @Element
        public String PAT_ID;
        @Element
        public String HOS_ID;
        @Element
        public String BEGIN_DATE = "";
        @Element
        public String END_DATE = "";

        public Body(String terminal, String regpat_id, String pat_id,String hos_id, int pageIndex) {
            lTERMINAL_SN = terminal;
            REGPAT_ID = regpat_id;
            PAT_ID = pat_id;
            HOS_ID = hos_id;
            PAGEINDEX = pageIndex;
        }
    }

    public static OutFeePayQueryParam build(Context context, String patId, String hosId, int pageIndex) {
        OutFeePayQueryParam pp = new OutFeePayQueryParam();
        pp.body = new Body(TerminalConfig.TERMINAL_SN, AppDataProvider.getRegPatId(context), patId, hosId, pageIndex);
        return pp;
    }

}
