/*
 * Builds the OUTFEEPAYUNLOCK request, a ROOT with HEADER and BODY, for Simple XML. build takes the
 * patient, payment, hospital and amount values from the caller and normalizes each with
 * PhoneValidator.normalize. It adds the terminal serial from TerminalConfig and the registration
 * id from AppDataProvider, and stamps DJ_DATE and DJ_TIME itself. All Body fields are optional
 * elements through @Default(required = false).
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
public class OutFeePayUnLockParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "OUTFEEPAYUNLOCK";
    }

    @Default(required = false)
    public static class Body {
        public String REGPAT_ID;
        public String PAT_ID;
        public String PAY_ID;
        public String HOS_ID;
        public String HOS_SN;
        public String OPT_SN;
        public String lTERMINAL_SN;
        public String DJ_DATE;
        public String DJ_TIME;
        public String CASH_JE;
        public String PRE_NO;
        public String JEALL;

        /**
         * All twelve parameters are Strings, so the compiler cannot catch a swap. build passes
         * them in exactly this order, ending with the date and then the time.
         */
        public Body(String lTERMINAL_SN, String reGPAT_ID, String pAT_ID,
                    String pAY_ID, String hOS_ID, String hOS_SN, String oPT_SN,
                    String pRE_NO, String jEALL, String cASH_JE, String dJ_DATE, String dJ_TIME) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            REGPAT_ID = reGPAT_ID;
            PAT_ID = pAT_ID;
            PAY_ID = pAY_ID;
            HOS_ID = hOS_ID;
            HOS_SN = hOS_SN;
            OPT_SN = oPT_SN;
            PRE_NO = pRE_NO;
            JEALL = jEALL;
            CASH_JE = cASH_JE;
            DJ_DATE = dJ_DATE;
            DJ_TIME = dJ_TIME;
        }
    }

    public static OutFeePayUnLockParam build(Context context, String pAT_ID, String pAY_ID, String hOS_ID,
                                             String hOS_SN, String oPT_SN, String pRE_NO, String jE_ALL, String cASH_JE) {
        OutFeePayUnLockParam pp = new OutFeePayUnLockParam();
        // The date and time come from two separate PhoneValidator.formatNow calls, with the
        // patterns yyyy-MM-dd and HH:mm:ss. DJ_DATE and DJ_TIME are therefore stored as two
        // strings, unlike the single DEAL_TIME of the save request.
        pp.body = new Body(TerminalConfig.TERMINAL_SN, AppDataProvider.getRegPatId(context),
                PhoneValidator.normalize(pAT_ID), PhoneValidator.normalize(pAY_ID), PhoneValidator.normalize(hOS_ID),
                PhoneValidator.normalize(hOS_SN), PhoneValidator.normalize(oPT_SN), PhoneValidator.normalize(pRE_NO),
                PhoneValidator.normalize(jE_ALL), PhoneValidator.normalize(cASH_JE),
                PhoneValidator.formatNow("yyyy-MM-dd"), PhoneValidator.formatNow("HH:mm:ss"));
        return pp;
    }

}
