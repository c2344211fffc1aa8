/*
 * Assembles an XML request whose header TYPE is GETPATYLCARD. It pairs the caller's patId with
 * TerminalConfig.terminalSn and the REGPAT_ID held for the Context.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.TerminalConfig;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetpatylcardParam {
    @Element(name = "HEADER")
    public Header header = new Header();
    @Element(name = "BODY")
    public Body body;

    /**
     * patId goes into PAT_ID as passed, without the PhoneValidator.normalize step that several
     * other builders apply to their inputs.
     */
    public static GetpatylcardParam build(Context context, String patId) {
        GetpatylcardParam patylcardParam = new GetpatylcardParam();
        patylcardParam.body = new GetpatylcardParam.Body(
                TerminalConfig.terminalSn,
                AppDataProvider.getRegPatId(context),
                patId);

        return patylcardParam;
    }

    public static class Header {
        @Element
        public String TYPE = "GETPATYLCARD";
        @Element
        public String CZLX = "0";
    }

    @Default(required = false)
    public static class Body {
        public String lTERMINAL_SN;
        public String REGPAT_ID;
        public String PAT_ID;

        public Body(String lTERMINAL_SN, String REGPAT_ID, String PAT_ID) {
            this.lTERMINAL_SN = lTERMINAL_SN;
            this.REGPAT_ID = REGPAT_ID;
            this.PAT_ID = PAT_ID;
        }
    }
}
