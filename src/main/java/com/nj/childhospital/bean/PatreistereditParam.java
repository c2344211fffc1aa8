/*
 * Builds the PATREISTEREDIT request, a ROOT with a fixed HEADER and a BODY, for Simple XML. build
 * normalizes each caller value with PhoneValidator.normalize and takes the terminal serial from
 * TerminalConfig. It places the registration id from AppDataProvider for the Context last.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class PatreistereditParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "PATREISTEREDIT";
    }

    public static class Body {
        @Element
        public String lTERMINAL_SN;
        @Element
        public String BIRTHDAY;
        @Element
        public String MOBILE_NO;
        @Element
        public String SEX;
        @Element
        public String ADDRESS;
        @Element
        public String PAT_NAME;
        @Element
        public String EMAIL;
        @Element
        public String QQ_NO;
        @Element
        public String REGPAT_ID;

        /**
         * The terminal serial comes first and the registration id last. build fills the seven
         * values in between in the same order as its own parameters.
         */
        public Body(String lTERMINAL_SN, String bIRTHDAY, String
                mOBILE_NO, String sEX, String aDDRESS, String pAT_NAME,
                    String eMAIL, String qQ_NO, String rEGPAT_ID) {
            super();
            this.lTERMINAL_SN = lTERMINAL_SN;
            BIRTHDAY = bIRTHDAY;
            MOBILE_NO = mOBILE_NO;
            SEX = sEX;
            ADDRESS = aDDRESS;
            PAT_NAME = pAT_NAME;
            EMAIL = eMAIL;
            QQ_NO = qQ_NO;
            REGPAT_ID = rEGPAT_ID;
        }
    }

    public static PatreistereditParam build(Context context, String bIRTHDAY, String
            mOBILE_NO, String sEX, String aDDRESS, String pAT_NAME,
                                            String eMAIL, String qQ_NO) {
        PatreistereditParam pp = new PatreistereditParam();
        pp.body = new Body(TerminalConfig.TERMINAL_SN,
                PhoneValidator.normalize(bIRTHDAY),
                PhoneValidator.normalize(mOBILE_NO),
                PhoneValidator.normalize(sEX),
                PhoneValidator.normalize(aDDRESS),
                PhoneValidator.normalize(pAT_NAME),
                PhoneValidator.normalize(eMAIL),
                PhoneValidator.normalize(qQ_NO),
                AppDataProvider.getRegPatId(context));
        return pp;
    }

}
