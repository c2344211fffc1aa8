/*
 * Builds the REGISTERPAYSAVE request that Simple XML writes as a ROOT with a fixed HEADER and a
 * BODY describing one payment deal for an appointment. build combines the caller's arguments, the
 * terminal serial, the REGPAT_ID and Hospital read from the Context through AppDataProvider, and
 * the current time formatted as yyyy-MM-dd HH:mm:ss. The Body constructor's parameter order
 * differs from both its field order and build's argument order, so each position has to be matched
 * by hand.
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
public class RegisterPaySaveParam {
    // 语句表头部分
    @Element(name = "HEADER")
    public Header header = new Header();

    // 语句body部分
    @Element(name = "BODY")
    public Body body;


    // 根据参数生成对应的入参实例
    public static RegisterPaySaveParam build(Context context,
                                             String hosSn, String patId,
                                             String appt_sn, String cashJe, String orderId,
                                             String dealType, String dealStates) {
        RegisterPaySaveParam param = new RegisterPaySaveParam();
        // hospital is dereferenced below for HOS_ID, so getHospital must return a non-null
        // Hospital or build throws NullPointerException.
        Hospital hospital = AppDataProvider.getHospital(context);


        // The constructor order is terminal, REGPAT_ID, HOS_ID, HOS_SN, PAT_ID, APPT_SN, CASH_JE,
        // ORDERID, DEAL_TIME, DEAL_STATES, DEAL_TYPE, so dealStates is passed before dealType even
        // though build receives them the other way round.
        param.body = new Body(TerminalConfig.TERMINAL_SN,
                AppDataProvider.getRegPatId(context),
                hospital.HOS_ID,
                normalize(hosSn),     //param
                normalize(patId),
                normalize(appt_sn),   //param
                normalize(cashJe),    //param
                normalize(orderId),   //param
                formatNow("yyyy-MM-dd HH:mm:ss"),
                normalize(dealStates),    //param
                normalize(dealType)           //param
        );

        return param;
    }



    // Body信息
    @Default(required = false)
    public static class Body {
        /**
         * Each field is written as a BODY element with the field's own name, and null fields are
         * skipped because the class is marked required=false.
         */
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String PAT_ID;
        public String HOS_ID;
        public String HOS_SN;
        public String APPT_SN;
        public String CASH_JE;
        public String ORDERID;
        public String DEAL_TIME;
        public String DEAL_STATES;
        public String DEAL_TYPE;

        public Body(String lTERMINAL_SN, String REGPAT_ID,
                    String HOS_ID, String HOS_SN,
                    String PAT_ID, String APPT_SN,
                    String CASH_JE, String ORDERID,
                    String DEAL_TIME, String DEAL_STATES,
                    String DEAL_TYPE) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
            this.HOS_ID = HOS_ID;
            this.HOS_SN = HOS_SN;
            this.APPT_SN = APPT_SN;
            this.CASH_JE = CASH_JE;
            this.ORDERID = ORDERID;
            this.DEAL_TIME = DEAL_TIME;
            this.DEAL_STATES = DEAL_STATES;
            this.DEAL_TYPE = DEAL_TYPE;
        }
    }

    // Header头
    public static class Header {
        /**
         * Both values are fixed, so every instance sends CZLX "0" and TYPE REGISTERPAYSAVE.
         */
        @Element
        public String CZLX = "0";

        @Element
        public String TYPE = "REGISTERPAYSAVE";
    }
}
