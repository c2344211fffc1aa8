/*
 * Builds the paged XML request for outpatient fee details: a ROOT with a fixed HEADER and a BODY
 * set by build. The body holds the terminal serial, the registered patient id read through
 * UserStore, and the caller's patient, hospital and page number.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.common.Constants;
import com.nj.childhospital.common.UserStore;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 门诊费用明细查询
 */
@Root(name = "ROOT")
public class OutFeeDaQueryParam {

    /**
     * pageIndex goes straight into PAGEINDEX without range checks; page size and date range are
     * not parameters and keep the Body defaults.
     */
    public static OutFeeDaQueryParam build(Context ctx, String patId,
                                               String hosId, int pageIndex) {

        OutFeeDaQueryParam param = new OutFeeDaQueryParam();

        Body body = new Body(Constants.TERMINAL_SN,
                UserStore.getRegPatId(ctx), patId,hosId,pageIndex);
        param.body = body;
        return param;
    }

    @Element(name = "HEADER")
    public Header header = new Header();

    @Element(name = "BODY")
    public Body body;


    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "OUTFEEDAQUERY";
    }

    public static class Body {

        @Element
        public String lTERMINAL_SN;   //渠道
        @Element
        public String REGPAT_ID;  //虚拟就诊人
        @Element
        public String PAT_ID;
        @Element
        public String HOS_ID;   //  医院ID
        @Element
        public int PAGEINDEX;   //  当前页码
        /**
         * Every request asks for 10 rows per page, because the constructor never changes this
         * value.
         */
        @Element
        public int PAGESIZE= 10 ;   // 页大小

        /**
         * The dates are sent as empty elements, since no code path in this class sets them.
         */
        @Element
        public String BEGIN_DATE = "";
        @Element
        public String END_DATE = "";


        public Body(String TERMINAL, String REGPAT_ID, String PAT_ID,
                    String HOS_ID,int pageIndex) {

            this.lTERMINAL_SN = TERMINAL;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            PAGEINDEX = pageIndex;
        }
    }
}
