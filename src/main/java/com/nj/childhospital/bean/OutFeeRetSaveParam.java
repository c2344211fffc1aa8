/*
 * Builds the OUTFEERETSAVE request, a ROOT element with a fixed HEADER and a BODY, for Simple XML.
 * build normalizes each caller value with PhoneValidator.normalize. It adds the terminal serial
 * from TerminalConfig and the registration id that AppDataProvider holds for the Context. The body
 * has seven fields and no time stamp.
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
public class OutFeeRetSaveParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "OUTFEERETSAVE";
    }

    @Default(required = false)
    public static class Body {
        public String REGPAT_ID;
        public String PAT_ID;
        public String PAY_ID;
        public String HOS_ID;
        public String HOS_SN;
        public String lTERMINAL_SN;
        public String CASH_JE;

        public Body(String lTERMINAL_SN, String reGPAT_ID, String pAT_ID,
                    String pAY_ID, String hOS_ID, String hOS_SN, String cASH_JE) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            REGPAT_ID = reGPAT_ID;
            PAT_ID = pAT_ID;
            PAY_ID = pAY_ID;
            HOS_ID = hOS_ID;
            HOS_SN = hOS_SN;
            CASH_JE = cASH_JE;
        }
    }

    /**
     * The arguments map one to one onto the Body constructor, after the terminal serial and
     * registration id that build supplies itself.
     */
    public static OutFeeRetSaveParam build(Context context, String pAT_ID, String pAY_ID, String hOS_ID,
                                           String hOS_SN, String cASH_JE) {
        OutFeeRetSaveParam pp = new OutFeeRetSaveParam();
        pp.body = new Body(TerminalConfig.TERMINAL_SN,
                AppDataProvider.getRegPatId(context), PhoneValidator.normalize(pAT_ID),
                PhoneValidator.normalize(pAY_ID), PhoneValidator.normalize(hOS_ID),
                PhoneValidator.normalize(hOS_SN), PhoneValidator.normalize(cASH_JE));
        return pp;
    }

}
