/*
 * Builds the OUTFEEPAYSAVE request, a ROOT element with a fixed HEADER and a BODY, for Simple XML.
 * build fills body from three sources: the terminal serial from TerminalConfig, the registration
 * id that AppDataProvider holds for the Context, and the caller's values, each passed through
 * PhoneValidator.normalize. DEAL_TIME is not an argument; PhoneValidator.formatNow produces it at
 * build time.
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
public class OutFeePaySaveParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "OUTFEEPAYSAVE";
    }

    @Default(required = false)
    public static class Body {
        public String REGPAT_ID;
        public String PAT_ID;
        public String PAY_ID;
        public String HOS_ID;
        public String HOS_SN;
        public String ORDERID;
        public String DEAL_STATES;
        public String CASH_JE;
        public String DEAL_TIME;
        public String DEAL_TYPE;
        public String lTERMINAL_SN;

        /**
         * The terminal serial comes first, then the ids, then the deal values, and build relies on
         * this order. All eleven parameters are Strings, so swapping two of them would still
         * compile but would send values under the wrong element names.
         */
        public Body(String lTERMINAL_SN, String regpat_id, String pat_id,
                    String pay_id, String hos_id, String hos_sn, String orderid,
                    String deal_states, String cash_je, String deal_time, String deal_type) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            REGPAT_ID = regpat_id;
            PAT_ID = pat_id;
            PAY_ID = pay_id;
            HOS_ID = hos_id;
            HOS_SN = hos_sn;
            ORDERID = orderid;
            DEAL_STATES = deal_states;
            CASH_JE = cash_je;
            DEAL_TIME = deal_time;
            DEAL_TYPE= deal_type;

        }
    }

    public static OutFeePaySaveParam build(Context context, String pat_id, String pay_id, String hos_id,
                                           String hos_sn, String orderid, String deal_states,
                                           String cash_je, String deal_type) {
        OutFeePaySaveParam pp = new OutFeePaySaveParam();
        pp.body = new Body(TerminalConfig.TERMINAL_SN, AppDataProvider.getRegPatId(context), PhoneValidator.normalize(pat_id),
                PhoneValidator.normalize(pay_id), PhoneValidator.normalize(hos_id), PhoneValidator.normalize(hos_sn),
                PhoneValidator.normalize(orderid), PhoneValidator.normalize(deal_states), PhoneValidator.normalize(cash_je),
                PhoneValidator.formatNow("yyyy-MM-dd HH:mm:ss"), PhoneValidator.normalize(deal_type));
        return pp;
    }

}
