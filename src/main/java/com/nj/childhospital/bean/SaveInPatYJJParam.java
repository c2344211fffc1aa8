/*
 * Builds the SAVEINPATYJJ request that Simple XML writes as a ROOT with a fixed HEADER and a BODY
 * recording one payment deal. build takes every identifier and deal detail from the caller and
 * passes each through normalize. It also adds the terminal serial and the REGPAT_ID read through
 * AppDataProvider, and stamps DEAL_TIME with the current time formatted as yyyy-MM-dd HH:mm:ss.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import static com.nj.childhospital.util.CommonUtil.formatNow;
import static com.nj.childhospital.util.CommonUtil.normalize;

@Root(name = "ROOT")
public class SaveInPatYJJParam {
    // 语句表头部分
    @Element(name = "HEADER")
    public Header header = new Header();

    // 语句body部分
    @Element(name = "BODY")
    public Body body;


    // 根据参数生成对应的入参实例
    public static SaveInPatYJJParam build(Context context,
                                          String patId, String hosId,String hosNo, String hosPatId,
                                          String cash_je, String ORDERID, String deal_states, String deal_type) {
        SaveInPatYJJParam param = new SaveInPatYJJParam();


        // Values line up with the constructor only by position: deal_states comes before the
        // timestamp, matching the constructor's DEAL_STATES, DEAL_TIME order, so swapping those
        // two lines would put the time into DEAL_STATES.
        param.body = new Body(TerminalConfig.TERMINAL_SN,
                AppDataProvider.getRegPatId(context),
                normalize(patId),     //param
                normalize(hosId),   //param
                normalize(hosNo),
                normalize(hosPatId),
                normalize(cash_je),    //param
                normalize(ORDERID),   //param
                normalize(deal_states),    //param
                formatNow("yyyy-MM-dd HH:mm:ss"),
                normalize(deal_type)           //param
        );

        return param;
    }




    // Body信息
    @Default(required = false)
    public static class Body {

        /**
         * Each field becomes a BODY element with the field's own name, and null fields are omitted
         * because the class is marked required=false.
         */
        public String lTERMINAL_SN;
        public String REGPAT_ID;

        public String PAT_ID;
        public String HOS_ID;

        public String HOS_NO;
        public String HOS_PAT_ID;
        public String CASH_JE;
        public String ORDERID;

        public String DEAL_STATES;
        public String DEAL_TIME;
        public String DEAL_TYPE;

        public Body(String lTERMINAL_SN, String REGPAT_ID,
                    String PAT_ID, String HOS_ID,
                    String HOS_NO, String HOS_PAT_ID,
                    String CASH_JE, String ORDERID,
                    String DEAL_STATES, String DEAL_TIME,
                    String DEAL_TYPE) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.HOS_NO = HOS_NO;
            this.HOS_PAT_ID = HOS_PAT_ID;
            this.CASH_JE = CASH_JE;
            this.ORDERID = ORDERID;
            this.DEAL_STATES = DEAL_STATES;
            this.DEAL_TIME = DEAL_TIME;
            this.DEAL_TYPE = DEAL_TYPE;
        }
    }

    // Header头
    public static class Header {
        /**
         * Both values are fixed, so every instance sends CZLX "0" and TYPE SAVEINPATYJJ.
         */
        @Element
        public String CZLX = "0";

        @Element
        public String TYPE = "SAVEINPATYJJ";
    }
}
