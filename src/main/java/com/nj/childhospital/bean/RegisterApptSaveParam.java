/*
 * Builds the REGISTERAPPTSAVE request, a ROOT with a fixed HEADER and a BODY, for Simple XML.
 * build takes the terminal serial from TerminalConfig, and both the registration id and HOS_ID
 * from AppDataProvider for the Context, so the hospital is never a caller argument here. Every
 * caller value goes through PhoneValidator.normalize. The body's thirteen fields are optional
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
public class RegisterApptSaveParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    public static class Header {
        @Element
        public String CZLX = "0";
        @Element
        public String TYPE = "REGISTERAPPTSAVE";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String YLCARD_NO;
        public String HOS_ID;
        public String DEPT_CODE;
        /**
         * The only constructor always assigns DOC_NO and WAIT_ID, so these empty-string
         * initializers never reach a request made through build. Any value there comes from the
         * caller's arguments after normalize.
         */
        public String DOC_NO = "";
        public String PAT_ID;
        public String SCH_DATE;
        public String SCH_TIME;
        public String WAIT_ID = "";
        public String SCH_TYPE;
        public String PERIOD_START;
        public String YLCARTD_TYPE;


        /**
         * The parameters run: terminal serial, registration id, PAT_ID, YLCARTD_TYPE, YLCARD_NO,
         * HOS_ID, then DEPT_CODE, DOC_NO, the SCH_ values, PERIOD_START and WAIT_ID. This order
         * differs from the field declarations, and build must follow it rather than the field
         * list.
         */
        public Body(String lTERMINAL_SN, String rEGPAT_ID,
                    String pAT_ID, String ylCartdType, String yLCARD_NO, String hOS_ID,
                    String dEPT_CODE, String dOC_NO, String
                            sCH_DATE, String sCH_TIME, String sCH_TYPE, String pERIOD_START,
                    String wAIT_ID) {
            super();
            this.lTERMINAL_SN = lTERMINAL_SN;
            REGPAT_ID = rEGPAT_ID;
            PAT_ID = pAT_ID;
            YLCARTD_TYPE = ylCartdType;
            YLCARD_NO = yLCARD_NO;
            HOS_ID = hOS_ID;
            DEPT_CODE = dEPT_CODE;
            DOC_NO = dOC_NO;
            SCH_DATE = sCH_DATE;
            SCH_TIME = sCH_TIME;
            SCH_TYPE = sCH_TYPE;
            PERIOD_START = pERIOD_START;
            WAIT_ID = wAIT_ID;
        }
    }

    /**
     * 添加预约
     */
    public static RegisterApptSaveParam build(Context context, String pAT_ID, String ylCartdType, String yLCARD_NO,
                                              String dEPT_CODE, String dOC_NO, String sCH_DATE, String sCH_TIME,
                                              String sCH_TYPE, String pERIOD_START, String wAIT_ID) {
        // HOS_ID sits sixth, taken from AppDataProvider.getHosId between caller values. Letting
        // the caller choose the hospital would mean changing both this call and the constructor.
        RegisterApptSaveParam rp = new RegisterApptSaveParam();
        rp.body = new Body(TerminalConfig.TERMINAL_SN,
                AppDataProvider.getRegPatId(context),
                PhoneValidator.normalize(pAT_ID),
                PhoneValidator.normalize(ylCartdType),
                PhoneValidator.normalize(yLCARD_NO),
                AppDataProvider.getHosId(context),
                PhoneValidator.normalize(dEPT_CODE),
                PhoneValidator.normalize(dOC_NO),
                PhoneValidator.normalize(sCH_DATE),
                PhoneValidator.normalize(sCH_TIME),
                PhoneValidator.normalize(sCH_TYPE),
                PhoneValidator.normalize(pERIOD_START),
                PhoneValidator.normalize(wAIT_ID));
        return rp;
    }


}
